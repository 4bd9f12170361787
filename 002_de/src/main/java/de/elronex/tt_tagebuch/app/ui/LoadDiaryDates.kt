package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/**
 * Fetch the diary dates of a club.
 */
internal suspend fun loadDiaryDates(
    dependencies: AppDependencies,
    clubId: Int,
): Result<List<DiaryDate>> = runCatching {
    // Errors from listDates become a failed Result instead of propagating.
    dependencies.diaryManager.listDates(clubId)
}
