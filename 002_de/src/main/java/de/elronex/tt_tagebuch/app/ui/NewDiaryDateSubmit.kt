/*
 * Turns the new-date dialog's fields into a diary date through the diary manager; the date text is
 * trimmed and both times pass through diaryTimeFieldToApi. Only when an id comes back are the
 * dialog flags and group choice reset and the id handed to onSelectedEntryId.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies

/**
 * Manuelles Anlegen eines Trainingstags aus dem Dialog für ein neues Datum.
 */
internal class NewDiaryDateSubmit(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val onSelectedEntryId: (Int) -> Unit,
    private val newDiaryDateStr: MutableState<String>,
    private val newDiaryStart: MutableState<String>,
    private val newDiaryEnd: MutableState<String>,
    private val showNewDateDialog: MutableState<Boolean>,
    private val selectedNewDateGroupId: MutableState<Int?>,
    private val newDateGroupMenuExpanded: MutableState<Boolean>,
) {
    /** Legt das Datum an und schließt bei Erfolg den Dialog. */
    suspend operator fun invoke() {
        val newId = dependencies.diaryManager.createDate(
            clubId,
            newDiaryDateStr.value.trim(),
            diaryTimeFieldToApi(newDiaryStart.value),
            diaryTimeFieldToApi(newDiaryEnd.value),
        )
        // On a null id nothing is reset, so the dialog stays open with its typed values.
        if (newId == null) return
        showNewDateDialog.value = false
        selectedNewDateGroupId.value = null
        newDateGroupMenuExpanded.value = false
        onSelectedEntryId(newId)
    }
}
