/*
 * Saves a friendly match's result, then replaces the result-match state with a local view built
 * from the body that was sent.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

internal suspend fun updateFriendlyMatchResult(
    dependencies: AppDependencies,
    clubId: Int,
    match: ScheduleMatchDto,
    body: FriendlyMatchSaveBody,
    friendlyResultMatch: MutableState<ScheduleMatchDto?>,
) {
    dependencies.scheduleManager.updateFriendlyMatch(clubId, match.id, body)
    // The new state comes from toMatchLike on the body and the old match, not from a reload.
    friendlyResultMatch.value = body.toMatchLike(match)
}
