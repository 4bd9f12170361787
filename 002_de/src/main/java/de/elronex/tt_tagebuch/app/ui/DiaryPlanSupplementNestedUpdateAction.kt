/*
 * Sends edited duration values for one nested group activity in a diary plan, then reloads that
 * date's activities. The single suspend invoke reads two Compose text states, updates the entry
 * through the diary manager and passes the refetched list to onPlanUpdated, all between
 * onBusy(true) and onBusy(false).
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary
import de.elronex.tt_tagebuch.shared.api.models.UpdateNestedPlanGroupActivityRequest

internal class DiaryPlanSupplementNestedUpdateAction(
    private val onBusy: (Boolean) -> Unit,
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val id: Int,
    private val nested: GroupActivitySummary,
    private val onPlanUpdated: (List<DiaryDateActivityItem>) -> Unit,
    private val diaryDateId: Int,
    private val onError: (String?) -> Unit,
    private val durationState: MutableState<String>,
    private val durationTextState: MutableState<String>,
) {
    suspend operator fun invoke() {
        onBusy(true)
        try {
            val manager = dependencies.diaryManager
            // Text that is not a whole number, such as "" or "15m", becomes a null duration rather
            // than an error.
            val dur = durationState.value.toIntOrNull()
            // Surrounding spaces are dropped, and whitespace-only text is sent as null.
            val durText = durationTextState.value.trim().ifBlank { null }
            manager.updatePlanNestedGroupActivity(
                clubId,
                id,
                UpdateNestedPlanGroupActivityRequest(
                    duration = dur,
                    durationText = durText,
                    groupId = nested.groupId,
                ),
            )
            onPlanUpdated(manager.fetchDateActivities(clubId, diaryDateId))
        } catch (e: Throwable) {
            // Failures from the update or from the refetch both land here, and onPlanUpdated is
            // then skipped.
            onError(e.message)
        } finally {
            onBusy(false)
        }
    }
}
