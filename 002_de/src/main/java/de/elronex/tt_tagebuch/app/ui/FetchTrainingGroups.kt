/*
 * Loads the training groups of one club for a given diary date.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

/**
 * Both clubId and entry.id go to listTrainingGroups, and any thrown error gives the caller an
 * empty list.
 */
private suspend fun fetchTrainingGroups(
    deps: AppDependencies,
    clubId: Int,
    entry: DiaryDate
): List<DiaryPlanGroup> =
    runCatching { deps.diaryManager.listTrainingGroups(clubId, entry.id) }.getOrElse { emptyList() }
