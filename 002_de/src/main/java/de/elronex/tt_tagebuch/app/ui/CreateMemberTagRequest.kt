/*
 * Creates a tag by name and links it to one member on one diary date, then shows the returned
 * links. Afterwards it reloads the full tag list, since creating a tag adds to it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun createMemberTagRequest(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    sheetMember: Member,
    name: String,
    memberNotesBusy: MutableState<Boolean>,
    memberTagsList: MutableState<List<DiaryMemberTagLinkDto>>,
    newMemberContextTagName: MutableState<String>,
    memberNotesAvailableTags: MutableState<List<DiaryTag>>,
    memberNotesError: MutableState<String?>,
) {
    memberNotesBusy.value = true
    try {
        val list = dependencies.diaryManager.createMemberTagAndLink(
            clubId,
            entry.id,
            sheetMember.id,
            name,
        )
        memberTagsList.value = list
        // Cleared only after creation succeeded, so a name that failed stays in the field for
        // editing.
        newMemberContextTagName.value = ""
        // If this reload throws, the new links and the cleared input stay set while the error is
        // still reported.
        memberNotesAvailableTags.value = dependencies.diaryManager.listAllDiaryTags()
    } catch (e: Throwable) {
        memberNotesError.value = e.message
    } finally {
        memberNotesBusy.value = false
    }
}
