/*
 * Fetches the six sections of one diary entry (activities, plan groups, training participants,
 * freeform activities, accident reports and club member photos) concurrently, each in its own
 * coroutine started in the caller's scope. It then awaits them in a fixed order and writes each
 * result into its MutableState. Every section except accident reports turns a failure into an
 * empty list. Accident reports keep the failure so that its message can go into
 * accidentSectionError.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Loads all sections of a diary entry in parallel and stores them in the given states. */
internal suspend fun loadDiaryDetails(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    freeformActivities: MutableState<List<DiaryFreeformActivity>>,
    groupPhotos: MutableState<List<MemberGroupPhotoDto>>,
    accidents: MutableState<List<AccidentReportDto>>,
    accidentSectionError: MutableState<String?>,
) {
    val activitiesDeferred =
        scope.async {
            // A failed request leaves the activity list empty instead of cancelling the other
            // loads.
            runCatching { dependencies.diaryManager.listActivities(entry.id) }
                .getOrElse { emptyList() }
        }
    val groupsDeferred =
        scope.async {
            // A clubId of zero or below sends no request, so the plan groups come back as an empty
            // list.
            if (clubId > 0) {
                runCatching {
                    // The plan id is the entry id as a string, and groups are always requested
                    // with isGuest set to false.
                    dependencies.diaryManager.listGroupsForPlan(
                        clubId = clubId,
                        planId = entry.id.toString(),
                        isGuest = false,
                    )
                }.getOrElse { emptyList() }
            } else {
                emptyList()
            }
        }
    val participantsDeferred =
        scope.async {
            runCatching { dependencies.diaryManager.listTrainingParticipants(entry.id) }
                .getOrElse { emptyList() }
        }
    val freeformDeferred =
        scope.async {
            runCatching { dependencies.diaryManager.listFreeformActivities(entry.id) }
                .getOrElse { emptyList() }
        }
    // Kept as a Result so a failure can be shown in the accident section.
    val accidentsDeferred =
        scope.async {
            // No fallback here, so the Result itself is what the later fold receives.
            runCatching { dependencies.accidentReportManager.listReports(entry.id) }
        }
    val photosDeferred =
        scope.async {
            if (clubId > 0) {
                // Photos are listed per club, not per entry, so they depend on clubId alone.
                runCatching { dependencies.memberPhotoManager.list(clubId) }.getOrElse { emptyList() }
            } else {
                emptyList()
            }
        }

    // Each state is written as soon as its own await returns. The activities are assigned while
    // later sections may still be loading.
    planItems.value = activitiesDeferred.await()
    planGroups.value = groupsDeferred.await()
    participants.value = participantsDeferred.await()
    freeformActivities.value = freeformDeferred.await()
    groupPhotos.value = photosDeferred.await()
    // On success the old error is cleared. On failure the list is emptied, so stale reports from
    // an earlier entry are not shown.
    accidentsDeferred.await().fold(
        onSuccess = {
            accidents.value = it
            accidentSectionError.value = null
        },
        onFailure = { error ->
            accidents.value = emptyList()
            accidentSectionError.value = error.message
        },
    )
}
