/*
 * Runs the predefined-activity search for the plan edit sheet: it does nothing unless an item is
 * being edited, waits 350 ms, then searches with the trimmed query and publishes the results, with
 * a loading flag set around the request.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import kotlinx.coroutines.delay

/** Short-debounced catalog search for the plan edit sheet. */
internal suspend fun editPlanPredefSearch(
    deps: AppDependencies,
    editingPlanItem: MutableState<DiaryDateActivityItem?>,
    editPlanPredefQuery: MutableState<String>,
    editPlanPredefResults: MutableState<List<PredefinedActivityDto>>,
    editPlanPredefLoading: MutableState<Boolean>,
) {
    if (editingPlanItem.value == null) return
    delay(350)
    val q = editPlanPredefQuery.value.trim()
    // Short queries, e.g. "a " trimmed to "a", clear the results without a request.
    if (q.length < 2) {
        editPlanPredefResults.value = emptyList()
        return
    }
    editPlanPredefLoading.value = true
    try {
        val res = deps.diaryManager.searchPredefinedActivities(q)
        editPlanPredefResults.value = res
    } catch (_: Throwable) {
        // Errors are swallowed and simply show an empty result list.
        editPlanPredefResults.value = emptyList()
    } finally {
        editPlanPredefLoading.value = false
    }
}
