/*
 * Saves a friendly match's data through the schedule manager with the match marked completed, then
 * clears the result-match state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

internal suspend fun resetFriendlyMatchFinished(
    dependencies: AppDependencies,
    clubId: Int,
    match: ScheduleMatchDto,
    body: FriendlyMatchSaveBody,
    friendlyResultMatch: MutableState<ScheduleMatchDto?>,
) {
    // isCompleted is always sent as true, whatever body holds.
    dependencies.scheduleManager.updateFriendlyMatch(clubId, match.id, body.copy(isCompleted = true))
    // This runs only after the update returns; if the update throws, the state keeps its match.
    friendlyResultMatch.value = null
}
