/*
 * Deletes the friendly match held in the edit state through the schedule manager, then clears that
 * state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

internal suspend fun deleteFriendlyMatch(
    dependencies: AppDependencies,
    clubId: Int,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
) {
    // The edit state must hold a match here; a null value throws before any delete call is made.
    dependencies.scheduleManager.deleteFriendlyMatch(clubId, friendlyEditMatch.value!!.id)
    friendlyEditMatch.value = null
}
