/*
 * Asks the diary manager for the activity items of one diary date in a club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/**
 * Unlike the other loaders here, any failure propagates uncaught to the caller.
 */
private suspend fun fetchDiaryActivities(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate
): List<DiaryDateActivityItem> = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
