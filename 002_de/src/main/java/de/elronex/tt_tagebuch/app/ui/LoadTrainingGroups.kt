/*
 * Loads the training groups planned for one diary date of a club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

/**
 * Errors collapse to an empty list, which callers see exactly like a date with no groups.
 */
private suspend fun loadTrainingGroups(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate
): List<DiaryPlanGroup> =
    runCatching { dependencies.diaryManager.listTrainingGroups(clubId, entry.id) }.getOrElse { emptyList() }
