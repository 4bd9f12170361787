/*
 * Reloads one diary date's plan after a change by fetching six lists in parallel and passing each
 * to a caller-supplied setter. A busy flag brackets the whole reload. Accident and photo failures
 * are contained, so only the four core lists can fail it.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun refreshPlanAfterMutation(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    setPlanItems: (List<DiaryDateActivityItem>) -> Unit,
    setPlanGroups: (List<DiaryPlanGroup>) -> Unit,
    setParticipants: (List<DiaryTrainingParticipant>) -> Unit,
    setFreeformActivities: (List<DiaryFreeformActivity>) -> Unit,
    setAccidents: (List<AccidentReportDto>) -> Unit,
    setAccidentSectionError: (String?) -> Unit,
    setGroupPhotos: (List<MemberGroupPhotoDto>) -> Unit,
    setPlanMutating: (Boolean) -> Unit,
    setPlanActionError: (String?) -> Unit
) {
    // Marks the plan busy and clears any earlier action error before any request starts.
    setPlanMutating(true)
    setPlanActionError(null)
    try {
        // coroutineScope waits for every child, and if an unwrapped fetch throws, it cancels the
        // siblings and rethrows here.
        coroutineScope {
            val activitiesDeferred = async { dependencies.diaryRepository.getDateActivities(clubId, entry.id).items }
            val groupsDeferred = async { dependencies.diaryRepository.listPlanGroups(clubId, entry.id) }
            val participantsDeferred = async { dependencies.diaryRepository.listTrainingParticipants(entry.id) }
            val freeformDeferred = async { dependencies.diaryRepository.listFreeformActivities(entry.id) }
            // Kept as a Result so an accident-report failure becomes a section error instead of
            // aborting the reload.
            val accidentsDeferred = async { runCatching { dependencies.calendarRepository.listAccidentReports(clubId, entry.id) } }
            // Photos are queried by club only, and any failure yields an empty list.
            val photosDeferred = async { runCatching { dependencies.diaryRepository.listGroupPhotos(clubId) }.getOrDefault(emptyList()) }

            // If a later await throws, setters already run keep their new values and the rest are
            // skipped.
            setPlanItems(activitiesDeferred.await())
            setPlanGroups(groupsDeferred.await())
            setParticipants(participantsDeferred.await())
            setFreeformActivities(freeformDeferred.await())
            setGroupPhotos(photosDeferred.await())

            val accidentResult = accidentsDeferred.await()
            accidentResult.onSuccess {
                setAccidents(it)
                setAccidentSectionError(null)
            }.onFailure { error ->
                setAccidents(emptyList())
                setAccidentSectionError(error.message)
            }
        }
    } catch (error: Throwable) {
        // Uses a fixed German message when the exception has none.
        setPlanActionError(error.message ?: "Plan konnte nicht aktualisiert werden")
    } finally {
        // Cleared on success and failure alike.
        setPlanMutating(false)
    }
}
