/*
 * Fills the detail page's states from six loads run concurrently as async children of the caller's
 * scope. Results are written back one by one in fixed order, so each state is set only after its
 * own load and all loads awaited before it finish. Only the accident load turns failure into page
 * state instead of an exception.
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

/**
 * Lädt alle Teilbereiche der Detail-Seite parallel und übernimmt die Ergebnisse nacheinander
 * in die Zustände. Nur Fehler beim Laden der Unfallmeldungen werden abgefangen und in
 * [accidentSectionError] abgelegt.
 */
internal suspend fun CoroutineScope.loadDiaryDetailData(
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
    // Alle Teilbereiche parallel starten
    val dStat = async { loadDate(dependencies, clubId, entry) }
    val dPlanGroups = async { loadPlanGroups(dependencies, clubId, entry) }
    val dParticipants = async { loadDiaryTrainingParticipants(dependencies, entry) }
    val dFreeform = async { loadFreeformActivities(dependencies, entry) }
    // Wrapping the call in runCatching makes this Deferred complete with a Result, so a failed
    // accident load does not throw from await.
    val dAccidents = async { runCatching { loadAccidents(dependencies, clubId, entry) } }
    val dGroupPhotos = async { loadMemberGroupPhotos(dependencies, clubId) }

    // If any of these awaits throws, the exception leaves the function and the states assigned
    // after it keep their old values.
    planItems.value = dStat.await()
    planGroups.value = dPlanGroups.await()
    participants.value = dParticipants.await()
    freeformActivities.value = dFreeform.await()
    groupPhotos.value = dGroupPhotos.await()
    // Fehler beim Laden der Unfallmeldungen landen in accidentSectionError.
    val r = dAccidents.await()
    // Success clears any earlier error; failure empties the list and stores the exception message,
    // which can be null when the exception carries none.
    r.onSuccess {
        accidents.value = it
        accidentSectionError.value = null
    }.onFailure { e ->
        accidents.value = emptyList()
        accidentSectionError.value = e.message
    }
}
