/*
 * Fetches the activity items of one diary date by passing the club id and the entry's id to the
 * diary manager.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

internal suspend fun fetchDiaryActivities(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate
): List<DiaryDateActivityItem> = dependencies.diaryManager.fetchDateActivities(clubId, entry.id)
