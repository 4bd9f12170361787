/*
 * Loads the notes, tag links and available tags for the member selected in a diary date's notes
 * sheet, running all three requests concurrently and writing the results into Compose state. A
 * busy flag brackets the load, and any failure becomes an error message instead of propagating.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberNoteDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun CoroutineScope.loadMemberNotesSheet(
    memberNotesSheetMember: MutableState<Member?>,
    memberNotesBusy: MutableState<Boolean>,
    memberNotesError: MutableState<String?>,
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    memberNotesList: MutableState<List<DiaryMemberNoteDto>>,
    memberTagsList: MutableState<List<DiaryMemberTagLinkDto>>,
    memberNotesAvailableTags: MutableState<List<DiaryTag>>,
) {
    // With no selected member, nothing loads and the busy and error states stay untouched.
    val m = memberNotesSheetMember.value ?: return
    memberNotesBusy.value = true
    memberNotesError.value = null
    try {
        // This scope makes one failing request cancel the other two, surfacing as a single
        // exception caught below.
        coroutineScope {
            val notesDeferred =
                async {
                    dependencies.diaryManager.listMemberNotes(
                        clubId = clubId,
                        diaryDateId = entry.id,
                        memberId = m.id,
                    )
                }
            val tagsDeferred =
                async {
                    dependencies.diaryManager.listMemberTags(
                        clubId = clubId,
                        diaryDateId = entry.id,
                        memberId = m.id,
                    )
                }
            val availableTagsDeferred = async { loadDiaryTags(dependencies) }
            // Each list is assigned as its await returns, so if a later request fails, earlier
            // lists may already be updated.
            memberNotesList.value = notesDeferred.await()
            memberTagsList.value = tagsDeferred.await()
            memberNotesAvailableTags.value = availableTagsDeferred.await()
        }
    } catch (t: Throwable) {
        memberNotesError.value = t.message ?: "Fehler beim Laden"
    } finally {
        // Clears the busy flag on success and failure alike.
        memberNotesBusy.value = false
    }
}
