/*
 * Moves one plan activity to the training group chosen in UI state, then reloads the date's
 * activity list and training groups. A mutating flag brackets the work, and any failure's message
 * goes to the error state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryPlanActivityRequest

/**
 * Updates plan activity training group, clears the assigning item, reloads activities and groups.
 */
internal suspend fun diaryDetailPlanActivityUpdate(
    dependencies: AppDependencies,
    clubId: Int,
    assignItem: DiaryDateActivityItem,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    assignPlanGroupId: MutableState<Int?>,
    assigningPlanItem: MutableState<DiaryDateActivityItem?>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    planMutating.value = true
    planActionError.value = null
    try {
        dependencies.diaryManager.updatePlanActivity(
            clubId,
            assignItem.id,
            UpdateDiaryPlanActivityRequest(groupId = assignPlanGroupId.value),
        )
        // Cleared before the reloads, so a failed reload still leaves the item unset while the
        // error shows.
        assigningPlanItem.value = null
        planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
        // Groups are reloaded as well, since moving an activity may change what the groups list
        // returns.
        planGroups.value = dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
    } catch (t: Throwable) {
        planActionError.value = t.message
    } finally {
        // Reset on both paths, so the flag never stays true after an exception.
        planMutating.value = false
    }
}
