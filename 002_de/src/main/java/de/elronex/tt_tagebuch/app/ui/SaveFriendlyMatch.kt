/*
 * Creates or updates a friendly match, depending on whether an edit target is set, then hides the
 * create view and clears the edit target.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

internal suspend fun saveFriendlyMatch(
    dependencies: AppDependencies,
    clubId: Int,
    body: FriendlyMatchSaveBody,
    friendlyEditMatch: MutableState<ScheduleMatchDto?>,
    showFriendlyCreate: MutableState<Boolean>,
) {
    // A non-null edit target means that match is updated by its id; null means a new match is
    // created from the body.
    if (friendlyEditMatch.value != null) {
        dependencies.scheduleManager.updateFriendlyMatch(
            clubId,
            friendlyEditMatch.value!!.id,
            body,
        )
    } else {
        dependencies.scheduleManager.createFriendlyMatch(clubId, body)
    }
    showFriendlyCreate.value = false
    friendlyEditMatch.value = null
}
