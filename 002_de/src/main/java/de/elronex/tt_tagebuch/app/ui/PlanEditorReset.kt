/*
 * Restores the plan editor's fields from the item under edit, dropping unsaved edits. It also
 * clears the predefined-activity search, its results and any picked activity.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.displayLabel

internal fun resetPlanEditor(
    editingPlanItem: MutableState<DiaryDateActivityItem?>,
    editPlanName: MutableState<String>,
    editPlanDuration: MutableState<String>,
    editPlanDurationText: MutableState<String>,
    editPlanGroupId: MutableState<Int?>,
    editPlanPredefQuery: MutableState<String>,
    editPlanPredefResults: MutableState<List<PredefinedActivityDto>>,
    editPlanPickedPredefinedId: MutableState<Int?>,
) {
    // With no item under edit the call returns at once, and every field keeps its current value.
    val item = editingPlanItem.value ?: return
    editPlanName.value = item.predefinedActivity.displayLabel()
    // A null duration gives an empty field instead of the text null, while 15 gives "15".
    editPlanDuration.value = item.duration?.toString().orEmpty()
    editPlanDurationText.value = item.durationText.orEmpty()
    editPlanGroupId.value = item.groupId
    editPlanPredefQuery.value = ""
    editPlanPredefResults.value = emptyList()
    editPlanPickedPredefinedId.value = null
}
