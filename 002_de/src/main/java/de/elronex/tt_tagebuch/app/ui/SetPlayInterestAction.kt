/*
 * Sends one members API request that records member mid as interested in playing for the club and
 * season, always with the flag true.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberPlayInterestSetBody

internal class SetPlayInterestAction(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val mid: Int,
    private val seasonId: Int,
    private val lineupHalf: MutableState<String>,
) {
    /**
     * Runs in the caller's coroutine context; MarkInterestAction wraps it in Dispatchers.IO. Any
     * exception from the API call reaches the caller unchanged.
     */
    suspend fun setPlayInterest() {
        // lineupHalf is read when the body is built, so its current value is sent.
        dependencies.membersApi.setPlayInterest(
            clubId,
            MemberPlayInterestSetBody(
                mid,
                seasonId,
                lineupHalf.value,
                true,
            ),
        )
    }
}
