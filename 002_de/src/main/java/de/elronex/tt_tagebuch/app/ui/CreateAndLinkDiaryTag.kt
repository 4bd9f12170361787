/*
 * Links a new tag built from value to the diary date; the tag input is emptied only if that call
 * returns without throwing.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

internal suspend fun createAndLinkDiaryTag(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    value: String,
    tagName: MutableState<String>,
) {
    dependencies.diaryManager.createAndLinkTag(clubId, entry.id, value)
    tagName.value = ""
}
