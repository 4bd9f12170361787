/*
 * Lists the accident reports of one diary date through the diary manager, turning any thrown
 * exception into a failed Result.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

internal suspend fun loadAccidents(
  dependencies: AppDependencies,
  clubId: Int,
  entry: DiaryDate
): Result<List<AccidentReportDto>> = runCatching { dependencies.diaryManager.listAccidents(clubId, entry.id) }
