/*
 * Moves one plan activity to targetOrder and refreshes planItems for the date; training groups are
 * not reloaded by this action.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/**
 * If the order update fails, the fetch is skipped and planItems stays unchanged, while
 * planMutating still returns to false.
 */
suspend fun movePlanActivityAlternateAction(
    dependencies: AppDependencies,
    clubId: Int,
    item: DiaryDateActivityItem,
    targetOrder: Int,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
) { planMutating.value = true; planActionError.value = null; try { dependencies.diaryManager.updatePlanActivityOrder(clubId, item.id, targetOrder); planItems.value = dependencies.diaryManager.fetchDateActivities(clubId, entry.id) } catch (error: Throwable) { planActionError.value = error.message } finally { planMutating.value = false } }
