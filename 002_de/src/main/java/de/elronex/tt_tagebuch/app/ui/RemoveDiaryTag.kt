/*
 * Removes a diary tag of a club by handing the tag's id to the diary manager.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag

internal suspend fun removeDiaryTag(
    dependencies: AppDependencies,
    clubId: Int,
    tag: DiaryTag,
) {
    dependencies.diaryManager.removeTag(clubId, tag.id)
}
