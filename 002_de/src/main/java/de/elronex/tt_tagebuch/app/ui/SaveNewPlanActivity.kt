/*
 * Submits the add-plan-activity form for a club's diary date by building a create request from the
 * form state and sending it. On success it resets and hides the form, then reloads the date's plan
 * items and training groups. The mutating flag covers the whole sequence. Any failure leaves the
 * form as typed and puts the exception message into the error state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.CreateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

internal suspend fun saveNewPlanActivity(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    newPlanIsTimeblock: MutableState<Boolean>,
    newPlanActivityName: MutableState<String>,
    newPlanPickedPredefined: MutableState<PredefinedActivityDto?>,
    newPlanDuration: MutableState<String>,
    newPlanDurationText: MutableState<String>,
    newPlanTargetGroupId: MutableState<Int?>,
    newPlanPredefQuery: MutableState<String>,
    newPlanPredefResults: MutableState<List<PredefinedActivityDto>>,
    showAddPlanActivity: MutableState<Boolean>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    planMutating.value = true
    planActionError.value = null
    try {
        // A timeblock is sent with an empty name, whatever was typed.
        val name = if (newPlanIsTimeblock.value) "" else newPlanActivityName.value.trim()
        val def = newPlanPickedPredefined.value
        dependencies.diaryManager.createPlanActivity(
            clubId,
            CreateDiaryPlanActivityRequest(
                entry.id,
                name,
                def?.id,
                newPlanDuration.value.toIntOrNull(),
                newPlanDurationText.value.trim().takeIf { it.isNotEmpty() },
                newPlanIsTimeblock.value,
                newPlanTargetGroupId.value,
            ),
        )
        newPlanActivityName.value = ""
        newPlanDuration.value = ""
        newPlanDurationText.value = ""
        newPlanIsTimeblock.value = false
        newPlanTargetGroupId.value = null
        newPlanPredefQuery.value = ""
        newPlanPredefResults.value = emptyList()
        newPlanPickedPredefined.value = null
        showAddPlanActivity.value = false
        // Both lists are fetched again after the create, so the screen shows the manager's current
        // data, including the new item.
        planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
        planGroups.value = dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
    } catch (e: Throwable) {
        // Stores null when the exception has no message, which looks the same as no error.
        planActionError.value = e.message
    } finally {
        planMutating.value = false
    }
}
