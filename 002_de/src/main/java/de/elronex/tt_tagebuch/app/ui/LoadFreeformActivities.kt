/*
 * Lists the freeform activities of a diary date, looked up only by the date's id, not by club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity

/**
 * Any failure yields an empty list, so callers cannot tell an error from a date without
 * activities.
 */
internal suspend fun loadFreeformActivities(
    dependencies: AppDependencies,
    entry: DiaryDate
): List<DiaryFreeformActivity> =
    runCatching { dependencies.diaryManager.listFreeformActivities(entry.id) }.getOrElse { emptyList() }
