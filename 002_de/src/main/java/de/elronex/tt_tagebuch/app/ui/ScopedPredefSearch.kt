/*
 * Performs the same debounced predefined-activity search as the add-plan flow, but is gated on the
 * group-activity dialog and writes into its own query, result and loading states.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

suspend fun scopedPredefSearch(
    dependencies: AppDependencies,
    showAddPlanGroupActivity: androidx.compose.runtime.MutableState<Boolean>,
    scopedPredefQuery: androidx.compose.runtime.MutableState<String>,
    scopedPredefResults: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto>>,
    scopedPredefLoading: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Returns at once while the group dialog is hidden, before any waiting.
    if (!showAddPlanGroupActivity.value) return
    // Debounce query input before searching
    kotlinx.coroutines.delay(350)
    val q = scopedPredefQuery.value.trim()
    // Below two trimmed characters, the results are emptied and the loading flag is left
    // untouched.
    if (q.length < 2) {
        scopedPredefResults.value = emptyList()
        return
    }
    scopedPredefLoading.value = true
    try {
        scopedPredefResults.value = dependencies.diaryManager.searchPredefinedActivities(q)
    } catch (_: Throwable) {
        scopedPredefResults.value = emptyList()
    } finally {
        // Reset in finally so loading ends even when the search throws.
        scopedPredefLoading.value = false
    }
}
