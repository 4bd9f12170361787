/*
 * Loads the "standard" predefined activities once, only when the add-plan dialog is open and its
 * standard section is expanded.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

suspend fun newPlanStandardPredefLoad(
    dependencies: AppDependencies,
    showAddPlanActivity: androidx.compose.runtime.MutableState<Boolean>,
    newPlanStandardPredefExpanded: androidx.compose.runtime.MutableState<Boolean>,
    newPlanStandardPredefList: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto>>,
) {
    if (!showAddPlanActivity.value || !newPlanStandardPredefExpanded.value) return
    // Any non-empty list counts as loaded, so an empty result is fetched again on the next call.
    if (newPlanStandardPredefList.value.isNotEmpty()) return
    try {
        newPlanStandardPredefList.value =
            dependencies.diaryManager.listPredefinedActivities("standard")
    } catch (_: Throwable) {
        newPlanStandardPredefList.value = emptyList()
    }
}
