/*
 * Loads the freeform activities recorded for one diary date, turning any failure into an empty
 * list.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity

/**
 * Only entry.id is passed on, so an empty result can mean either no activities or a failed call.
 */
private suspend fun fetchFreeformActivities(
    deps: AppDependencies,
    entry: DiaryDate
): List<DiaryFreeformActivity> =
    runCatching { deps.diaryManager.listFreeformActivities(entry.id) }.getOrElse { emptyList() }
