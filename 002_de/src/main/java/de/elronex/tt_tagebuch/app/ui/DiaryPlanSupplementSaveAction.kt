/*
 * Saves a predefined activity and attaches it to the diary plan of one date, then reloads that
 * date's activities. invoke first updates or creates the predefined activity, then uses the
 * returned id to link it to a target. The nested group entry takes precedence, then the existing
 * plan entry; otherwise a new plan entry is created with selectedGroupId. The busy flag is raised
 * before any call and cleared in finally, and any previous error is cleared at the start.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.CreateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityUpsertBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateNestedPlanGroupActivityRequest

internal class DiaryPlanSupplementSaveAction(
    private val onBusy: (Boolean) -> Unit,
    private val onError: (String?) -> Unit,
    private val initial: PredefinedActivityDto?,
    private val dependencies: AppDependencies,
    private val body: PredefinedActivityUpsertBody,
    private val drawingNestedItem: GroupActivitySummary?,
    private val clubId: Int,
    private val drawingItem: DiaryDateActivityItem?,
    private val diaryDateId: Int,
    private val selectedGroupId: Int?,
    private val onPlanUpdated: (List<DiaryDateActivityItem>) -> Unit,
) {
    suspend operator fun invoke() {
        onBusy(true)
        // Clears any earlier error so that a successful run leaves no message behind.
        onError(null)
        try {
            val manager = dependencies.diaryManager
            val saved =
                if (initial != null && initial.id > 0) {
                    manager.updatePredefinedActivity(initial.id, body)
                } else {
                    manager.createPredefinedActivity(body)
                }
            // Link the saved activity to the nested group entry, the plan entry, or a new plan entry
            val nestedGid = drawingNestedItem?.id
            // When both drawingNestedItem and drawingItem are set, only the nested entry is
            // updated.
            if (nestedGid != null) {
                manager.updatePlanNestedGroupActivity(
                    clubId,
                    nestedGid,
                    UpdateNestedPlanGroupActivityRequest(
                        predefinedActivityId = saved.id,
                        duration = body.duration,
                        durationText = body.durationText,
                        groupId = drawingNestedItem.groupId,
                    ),
                )
            } else if (drawingItem != null) {
                manager.updatePlanActivity(
                    clubId,
                    drawingItem.id,
                    UpdateDiaryPlanActivityRequest(
                        predefinedActivityId = saved.id,
                        duration = body.duration,
                        durationText = body.durationText,
                        groupId = drawingItem.groupId,
                    ),
                )
            } else {
                // With no entry being edited, a new plan entry is created whose activity text is
                // the saved name, or an empty string when the name is null.
                manager.createPlanActivity(
                    clubId,
                    CreateDiaryPlanActivityRequest(
                        diaryDateId = diaryDateId,
                        activity = saved.name.orEmpty(),
                        predefinedActivityId = saved.id,
                        duration = body.duration,
                        durationText = body.durationText,
                        groupId = selectedGroupId,
                    ),
                )
            }
            // Runs after whichever branch was taken, so the caller always receives the server's
            // current list for diaryDateId.
            onPlanUpdated(manager.fetchDateActivities(clubId, diaryDateId))
        } catch (e: Throwable) {
            // An exception thrown while linking or refetching does not undo the predefined
            // activity already saved above.
            onError(e.message)
        } finally {
            onBusy(false)
        }
    }
}
