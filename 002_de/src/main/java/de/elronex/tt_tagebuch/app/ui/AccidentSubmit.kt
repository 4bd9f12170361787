/*
 * Saves an accident report through the diary manager and mirrors progress into Compose state: the
 * busy flag is set, the old error cleared, then on success the description is emptied and the
 * accident list reloaded.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/** Accident report: persist, clear form, refresh list. */
internal suspend fun accidentSubmit(
    deps: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    mid: Int,
    desc: String,
    accidentSubmitBusy: MutableState<Boolean>,
    accidentSectionError: MutableState<String?>,
    newAccidentDescription: MutableState<String>,
    accidents: MutableState<List<AccidentReportDto>>,
) {
    accidentSubmitBusy.value = true
    accidentSectionError.value = null
    try {
        deps.diaryManager.addAccident(clubId, entry.id, mid, desc)
        // Cleared only after addAccident returns, so a failed save keeps the typed text for a
        // retry.
        newAccidentDescription.value = ""
        accidents.value = deps.diaryManager.listAccidents(clubId, entry.id)
    } catch (t: Throwable) {
        // Failures from either the save or the reload land here.
        accidentSectionError.value = t.message ?: "Eintrag konnte nicht gespeichert werden"
    } finally {
        accidentSubmitBusy.value = false
    }
}
