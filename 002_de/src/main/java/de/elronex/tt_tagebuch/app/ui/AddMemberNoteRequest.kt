/*
 * Adds a note for one member on one diary date through the diary manager, then writes the returned
 * note list into Compose state and clears the input. The busy flag brackets the call, and any
 * thrown message becomes the error.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberNoteDto
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun addMemberNoteRequest(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    sheetMember: Member,
    text: String,
    memberNotesBusy: MutableState<Boolean>,
    memberNotesList: MutableState<List<DiaryMemberNoteDto>>,
    newMemberContextNote: MutableState<String>,
    memberNotesError: MutableState<String?>,
) {
    memberNotesBusy.value = true
    // Clears an error left from an earlier attempt before this request starts.
    memberNotesError.value = null
    try {
        val list = dependencies.diaryManager.addMemberNote(
            clubId,
            entry.id,
            sheetMember.id,
            text,
        )
        memberNotesList.value = list
        newMemberContextNote.value = ""
    } catch (e: Throwable) {
        memberNotesError.value = e.message
    } finally {
        memberNotesBusy.value = false
    }
}
