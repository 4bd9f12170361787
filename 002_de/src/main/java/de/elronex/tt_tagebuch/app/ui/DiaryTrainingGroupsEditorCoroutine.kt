/*
 * Sends an edited training group and then refreshes the day's group list, with busy signalled
 * around the whole call and any failure passed to onError.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

/** Saves the edited training group and reloads the group list of the training day. */
internal suspend fun diaryTrainingGroupsEditorCoroutine(
    onBusy: (Boolean) -> Unit,
    dependencies: AppDependencies,
    group: DiaryPlanGroup,
    clubId: Int,
    diaryDateId: Int,
    name: String,
    lead: String,
    onGroupsUpdated: (List<DiaryPlanGroup>) -> Unit,
    onError: (String?) -> Unit,
) {
    onBusy(true)
    try {
        // Name and lead are trimmed, and a blank lead is sent as null, so entering only spaces
        // clears it.
        dependencies.diaryManager.updateTrainingGroup(
            group.id,
            clubId,
            diaryDateId,
            name.trim(),
            lead.trim().takeIf { it.isNotBlank() },
        )
        // The list is reloaded only after the update succeeds, so a failed update skips the
        // refresh.
        onGroupsUpdated(dependencies.diaryManager.listTrainingGroups(clubId, diaryDateId))
    } catch (t: Throwable) {
        onError(t.message)
    } finally {
        onBusy(false)
    }
}
