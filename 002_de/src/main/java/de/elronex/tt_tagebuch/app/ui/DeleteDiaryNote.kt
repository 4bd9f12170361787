/*
 * Deletes one diary note of a club by passing the note's id to the diary manager.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryNote

internal suspend fun deleteDiaryNote(
    dependencies: AppDependencies,
    clubId: Int,
    noteEntry: DiaryNote,
) {
    dependencies.diaryManager.deleteNote(clubId, noteEntry.id)
}
