/*
 * Runs a debounced search for predefined activities while the add-plan-activity dialog is open,
 * and writes the results and a loading flag into Compose state.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

suspend fun newPlanPredefSearch(
    dependencies: AppDependencies,
    showAddPlanActivity: androidx.compose.runtime.MutableState<Boolean>,
    newPlanPredefQuery: androidx.compose.runtime.MutableState<String>,
    newPlanPredefResults: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto>>,
    newPlanPredefLoading: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (!showAddPlanActivity.value) return
    // Debounce query input before searching
    kotlinx.coroutines.delay(350)
    // The query is read after the delay, so the text at that moment is used.
    val q = newPlanPredefQuery.value.trim()
    // A trimmed query shorter than two characters, such as " a " with length 1, clears the results
    // without a request.
    if (q.length < 2) {
        newPlanPredefResults.value = emptyList()
        return
    }
    newPlanPredefLoading.value = true
    try {
        newPlanPredefResults.value = dependencies.diaryManager.searchPredefinedActivities(q)
    } catch (_: Throwable) {
        newPlanPredefResults.value = emptyList()
    } finally {
        // Being in finally, this clears the loading flag after success, failure or cancellation.
        newPlanPredefLoading.value = false
    }
}
