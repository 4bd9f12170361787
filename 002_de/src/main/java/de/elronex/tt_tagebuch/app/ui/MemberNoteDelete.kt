/*
 * Deletes one member note through the diary manager, whose response is the updated note list; that
 * list replaces the displayed one, while the busy flag is set around the call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberNoteDto
import de.elronex.tt_tagebuch.shared.api.models.Member

/** Delete a member note, then show the returned list. */
internal suspend fun memberNoteDelete(
    deps: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    sheetMember: Member,
    note: DiaryMemberNoteDto,
    memberNotesBusy: MutableState<Boolean>,
    memberNotesList: MutableState<List<DiaryMemberNoteDto>>,
    memberNotesError: MutableState<String?>,
) {
    memberNotesBusy.value = true
    try {
        // The delete call's return value is used directly as the new list, so no separate reload
        // follows.
        val list = deps.diaryManager.deleteMemberNote(clubId, entry.id, sheetMember.id, note.id)
        memberNotesList.value = list
    } catch (t: Throwable) {
        // An exception without a message stores null here.
        memberNotesError.value = t.message
    } finally {
        memberNotesBusy.value = false
    }
}
