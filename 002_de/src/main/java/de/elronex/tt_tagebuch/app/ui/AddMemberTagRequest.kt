/*
 * Links an existing tag to one member on one diary date and replaces the shown tag links with the
 * list the diary manager returns, holding the busy flag during the call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun addMemberTagRequest(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    sheetMember: Member,
    tag: DiaryTag,
    memberNotesBusy: MutableState<Boolean>,
    memberTagsList: MutableState<List<DiaryMemberTagLinkDto>>,
    memberNotesError: MutableState<String?>,
) {
    memberNotesBusy.value = true
    try {
        val list = dependencies.diaryManager.addMemberTag(
            clubId,
            entry.id,
            sheetMember.id,
            tag.id,
        )
        memberTagsList.value = list
    } catch (e: Throwable) {
        // Any Throwable is caught, cancellation included, and only its message is stored, which
        // may be null.
        memberNotesError.value = e.message
    } finally {
        memberNotesBusy.value = false
    }
}
