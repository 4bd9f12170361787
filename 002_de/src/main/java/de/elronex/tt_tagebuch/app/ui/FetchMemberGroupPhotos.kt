/*
 * Loads the member group photos for one club, identified by its id.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

/**
 * Any exception from listMemberGroupPhotos is caught, and the caller gets an empty list instead.
 */
private suspend fun fetchMemberGroupPhotos(
    deps: AppDependencies,
    clubId: Int
): List<MemberGroupPhotoDto> =
    runCatching { deps.diaryManager.listMemberGroupPhotos(clubId) }.getOrElse { emptyList() }
