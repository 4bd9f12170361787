package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

// Failures while loading the groups yield an empty list instead of an error.
internal suspend fun fetchDiaryGroups(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate
): List<DiaryPlanGroup> = try {
    dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
} catch (_: Throwable) {
    // So a groups failure never reaches loadDiaryDetails' catch, and plan items can still load.
    emptyList()
}
