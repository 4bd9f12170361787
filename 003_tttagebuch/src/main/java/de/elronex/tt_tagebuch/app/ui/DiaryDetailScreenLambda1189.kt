/*
 * Callback for a DiaryPlanGroup that forwards the group to diaryDetailScreenLambda1189, after
 * three captured states: an optional day response, a String map and an optional String.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

internal class DiaryDetailScreenLambda1189(
    private val state: MutableState<GetDayResponse?>,
    private val state1: MutableState<Map<String, String>>,
    private val state2: MutableState<String?>,
) : (DiaryPlanGroup) -> Unit {
    override fun invoke(p1: DiaryPlanGroup): Unit =
        diaryDetailScreenLambda1189(state, state1, state2, p1)
}
