/*
 * Saves start and end times for a club's diary date, then closes the edit dialog.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

internal suspend fun updateDiaryTimes(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    start: String,
    end: String?,
    showEdit: MutableState<Boolean>,
) {
    dependencies.diaryManager.updateTimes(
        clubId,
        entry.id,
        start,
        end.orEmpty(),
    )
    // Not reached if the update throws, so the dialog stays open.
    showEdit.value = false
}
