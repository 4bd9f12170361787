/*
 * Returns the diary manager's tag list as it comes, without caching or filtering.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag

internal suspend fun loadDiaryTags(dependencies: AppDependencies): List<DiaryTag> =
    dependencies.diaryManager.listAllDiaryTags()
