/*
 * Reloads a diary date's plan and its related sections concurrently and writes each result into
 * Compose state holders. refreshPlan sets a busy flag, starts six loads in parallel inside a child
 * scope, assigns the results as they are awaited, and clears the flag at the end. The accident
 * load returns a Result, so its failure only affects the accident section, while a thrown error
 * ends up in planActionError.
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
import kotlinx.coroutines.coroutineScope

internal suspend fun CoroutineScope.refreshPlan(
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
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>
) {
    // The busy flag is raised before any load starts, and any earlier action error is cleared so
    // an old message does not stay on screen.
    planMutating.value = true
    planActionError.value = null
    try {
        // Under coroutineScope, if one load throws, the sibling jobs are cancelled and the
        // exception reaches the catch below.
        coroutineScope {
            val actJobInner = async { fetchDiaryActivities(dependencies, clubId, entry) }
            val grpJobInner = async { fetchDiaryGroups(dependencies, clubId, entry) }
            val partJobInner = async { loadDiaryTrainingParticipants(dependencies, entry) }
            val ffJobInner = async { loadFreeformActivities(dependencies, entry) }
            val accJobInner = async { loadAccidents(dependencies, clubId, entry) }
            val galJobInner = async { loadMemberGroupPhotos(dependencies, clubId) }
            // Results are awaited in a fixed order, so if a later await throws, the states
            // assigned before it keep their new values.
            planItems.value = actJobInner.await()
            planGroups.value = grpJobInner.await()
            participants.value = partJobInner.await()
            freeformActivities.value = ffJobInner.await()
            groupPhotos.value = galJobInner.await()
            // Accident loading failures are shown in their own section instead of failing the whole refresh.
            val accResult = accJobInner.await()
            // On failure the accident list is emptied rather than kept, and the throwable's
            // message, which may be null, becomes the section error.
            accResult.fold(
                onSuccess = {
                    accidents.value = it
                    accidentSectionError.value = null
                },
                onFailure = {
                    accidents.value = emptyList()
                    accidentSectionError.value = it.message
                }
            )
        }
    } catch (t: Throwable) {
        planActionError.value = t.message ?: "Plan konnte nicht aktualisiert werden"
    } finally {
        // Runs after success, failure or cancellation, so the busy flag is always reset.
        planMutating.value = false
    }
}
