/*
 * Unlinks the tag with id tid from one member on one diary date and shows the tag links the diary
 * manager returns, keeping the busy flag set until the call ends.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun removeMemberTagRequest(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    sheetMember: Member,
    tid: Int,
    memberNotesBusy: MutableState<Boolean>,
    memberTagsList: MutableState<List<DiaryMemberTagLinkDto>>,
    memberNotesError: MutableState<String?>,
) {
    memberNotesBusy.value = true
    try {
        val list = dependencies.diaryManager.removeMemberTag(
            clubId,
            entry.id,
            sheetMember.id,
            tid,
        )
        memberTagsList.value = list
    } catch (e: Throwable) {
        memberNotesError.value = e.message
    } finally {
        // Runs in finally, so the busy flag drops even when the call throws or is cancelled.
        memberNotesBusy.value = false
    }
}
