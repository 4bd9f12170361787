/*
 * Loads the accident reports recorded for one diary date of a club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/**
 * runCatching turns any thrown exception into a failed Result, so the caller decides how to react.
 */
private suspend fun loadAccidents(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate
): Result<List<AccidentReportDto>> = runCatching { dependencies.diaryManager.listAccidents(clubId, entry.id) }
