/*
 * Lists a club's member group photos; any failure yields an empty list instead of an exception.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

internal suspend fun loadMemberGroupPhotos(
    dependencies: AppDependencies,
    clubId: Int,
): List<MemberGroupPhotoDto> = runCatching {
    dependencies.diaryManager.listMemberGroupPhotos(clubId)
}.getOrElse { emptyList() }
