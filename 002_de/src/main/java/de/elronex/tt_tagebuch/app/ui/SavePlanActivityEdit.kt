/*
 * Saves the edits to one plan activity of a diary date, then reloads the plan. The edit form's
 * state values become an update request, which is sent through the diary manager. On success the
 * editor closes and the activity list and training groups are fetched again. The mutating flag
 * covers the whole call, and any error message goes into the error state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryPlanActivityRequest

internal suspend fun savePlanActivityEdit(
    editItem: DiaryDateActivityItem,
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    editPlanPickedPredefinedId: MutableState<Int?>,
    editPlanDuration: MutableState<String>,
    editPlanDurationText: MutableState<String>,
    editPlanGroupId: MutableState<Int?>,
    editPlanName: MutableState<String>,
    editingPlanItem: MutableState<DiaryDateActivityItem?>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    // Raised for the whole save and reset in finally, even when a call throws; the previous error
    // is cleared first.
    planMutating.value = true
    planActionError.value = null
    try {
        val pickedPredef = editPlanPickedPredefinedId.value
        // Input that is not a whole number, such as "15 min", sends a null duration.
        val duration = editPlanDuration.value.toIntOrNull()
        // Text made only of spaces becomes null, for example "   " gives null.
        val durationText = editPlanDurationText.value.trim().ifEmpty { null }
        val groupId = editPlanGroupId.value

        val updateBody =
            when {
                // The order of these branches matters: a timeblock never sends a predefined id or
                // a name, even if one is set. Otherwise a picked predefined activity wins over a
                // typed name.
                editItem.isTimeblock ->
                    UpdateDiaryPlanActivityRequest(
                        duration = duration,
                        durationText = durationText,
                        groupId = groupId,
                    )
                pickedPredef != null ->
                    UpdateDiaryPlanActivityRequest(
                        predefinedActivityId = pickedPredef,
                        duration = duration,
                        durationText = durationText,
                        groupId = groupId,
                    )
                editPlanName.value.isNotBlank() ->
                    UpdateDiaryPlanActivityRequest(
                        customActivityName = editPlanName.value.trim(),
                        duration = duration,
                        durationText = durationText,
                        groupId = groupId,
                    )
                else ->
                    UpdateDiaryPlanActivityRequest(
                        duration = duration,
                        durationText = durationText,
                        groupId = groupId,
                    )
            }
        // The editor closes and both lists reload only after the update returns; if it throws, all
        // three steps are skipped.
        dependencies.diaryManager.updatePlanActivity(clubId, editItem.id, updateBody)
        editingPlanItem.value = null
        planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
        planGroups.value = dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
    } catch (t: Throwable) {
        planActionError.value = t.message
    } finally {
        planMutating.value = false
    }
}
