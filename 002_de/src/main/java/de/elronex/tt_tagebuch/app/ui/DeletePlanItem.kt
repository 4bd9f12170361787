/*
 * Deletes one nested group activity from a diary date's plan, then refetches that date's
 * activities so the shown list matches what remains.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

internal suspend fun deletePlanItem(
    dependencies: AppDependencies,
    clubId: Int,
    nestedId: Int,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
) {
    // The flag is raised and any stale error cleared before the call, so a retry does not show an
    // old message.
    planMutating.value = true
    planActionError.value = null
    try {
        dependencies.diaryManager.deletePlanNestedGroupActivity(clubId, nestedId)
        // This refetch runs only after a successful delete; on failure the previous list stays.
        planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
    } catch (t: Throwable) {
        planActionError.value = t.message
    } finally {
        planMutating.value = false
    }
}
