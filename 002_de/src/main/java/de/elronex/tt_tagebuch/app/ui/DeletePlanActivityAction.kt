/*
 * Deletes one plan activity of a club, then reloads that date's activity list and training groups
 * into Compose state, with busy and error flags set around the calls.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

/**
 * If the delete throws, neither reload runs and both lists keep their old values; planMutating is
 * reset in finally on every path.
 */
suspend fun deletePlanActivityAction(
    dependencies: AppDependencies,
    clubId: Int,
    item: DiaryDateActivityItem,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) { planMutating.value = true; planActionError.value = null; try {
    dependencies.diaryManager.deletePlanActivity(clubId, item.id)
    planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
    planGroups.value = dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
} catch (error: Throwable) { planActionError.value = error.message } finally { planMutating.value = false } }
