/*
 * Saves a new activity into one training group of a diary date, then resets the add-activity form
 * and replaces the date's activity and group lists with freshly fetched copies. planMutating stays
 * true for the whole call and is cleared in finally. A thrown error's message goes into
 * planActionError instead of propagating. The form is reset only after the add call returns, so a
 * failed add keeps the user's input.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AddDiaryPlanGroupActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/** Aktivität in einer Trainingsgruppe speichern und Aktivitäten + Gruppen neu laden. */
internal suspend fun addPlanGroupActivityAndReload(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    gid: Int,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    newScopedActivityName: MutableState<String>,
    scopedPickedPredefined: MutableState<PredefinedActivityDto?>,
    newScopedDuration: MutableState<String>,
    newScopedDurationText: MutableState<String>,
    scopedPredefQuery: MutableState<String>,
    scopedPredefResults: MutableState<List<PredefinedActivityDto>>,
    newPlanGroupActivityGroupId: MutableState<Int?>,
    showAddPlanGroupActivity: MutableState<Boolean>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    planMutating.value = true
    // Clearing the previous error first means only a failure from this attempt is shown.
    planActionError.value = null
    try {
        // A duration that is not a plain integer is sent as null, e.g. "15" becomes 15 but "15
        // min" becomes null. Blank duration text is also sent as null.
        dependencies.diaryManager.addPlanGroupActivity(
            AddDiaryPlanGroupActivityRequest(
                clubId,
                entry.id,
                gid,
                newScopedActivityName.value.trim(),
                scopedPickedPredefined.value?.id,
                null,
                newScopedDuration.value.toIntOrNull(),
                newScopedDurationText.value.trim().takeIf { it.isNotEmpty() },
            ),
        )
        newScopedActivityName.value = ""
        newScopedDuration.value = ""
        newScopedDurationText.value = ""
        scopedPredefQuery.value = ""
        scopedPredefResults.value = emptyList()
        scopedPickedPredefined.value = null
        newPlanGroupActivityGroupId.value = null
        showAddPlanGroupActivity.value = false
        // The reloads run after the form reset, so if a reload throws, the add has already been
        // saved and the form cleared, yet an error is still shown.
        planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
        planGroups.value = dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
    } catch (e: Throwable) {
        // e.message can be null, which leaves the error state empty.
        planActionError.value = e.message
    } finally {
        planMutating.value = false
    }
}
