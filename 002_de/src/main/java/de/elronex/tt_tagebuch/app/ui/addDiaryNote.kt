/*
 * Adds a note to a diary date through the diary manager, then empties the note input state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

internal suspend fun addDiaryNote(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    value: String,
    note: MutableState<String>
) {
    dependencies.diaryManager.addNote(clubId, entry.id, value)
    // This runs only after addNote returns, so if addNote throws, the typed text stays.
    note.value = ""
}
