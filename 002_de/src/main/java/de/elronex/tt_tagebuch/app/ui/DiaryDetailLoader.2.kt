/*
 * Loads all detail data for one diary date into Compose state holders. It marks the plan and
 * participant sections as loading, then calls the plan, participant, freeform, accident and photo
 * loaders in that order inside one coroutine scope. On any failure other than cancellation, it
 * shows one message and empties every list.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

suspend fun loadDiaryDetails(
    planLoading: MutableState<Boolean>,
    participantsLoading: MutableState<Boolean>,
    planError: MutableState<String?>,
    participantsError: MutableState<String?>,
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
    planLoading.value = true
    participantsLoading.value = true
    planError.value = null
    participantsError.value = null
    try {
        // coroutineScope waits for all children the loaders start and rethrows the first failure
        // among them, so errors from their async work reach the catch below.
        coroutineScope {
            loadDiaryPlan(dependencies, clubId, entry, planItems, planGroups)
            loadDiaryParticipants(dependencies, clubId, entry, participants)
            loadDiaryFreeforms(dependencies, clubId, entry, freeformActivities)
            loadDiaryAccidents(dependencies, clubId, entry, accidents, accidentSectionError)
            loadDiaryPhotos(dependencies, clubId, entry, groupPhotos)
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that it is never shown as a load error.
        throw error
    } catch (error: Throwable) {
        // Both sections get the same message. All lists are cleared so that results from loaders
        // that already finished are not left beside an error.
        val message = error.message ?: "Daten konnten nicht geladen werden"
        planError.value = message
        participantsError.value = message
        planItems.value = emptyList()
        planGroups.value = emptyList()
        participants.value = emptyList()
        freeformActivities.value = emptyList()
        accidents.value = emptyList()
        groupPhotos.value = emptyList()
    } finally {
        // Runs on success, failure and cancellation, so the loading flags never stay true.
        planLoading.value = false
        participantsLoading.value = false
    }
}
