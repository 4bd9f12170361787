/*
 * Deletes one group photo of the club, then refetches the club's photo list into the shared state,
 * with the busy flag set for the whole sequence.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

suspend fun deleteMemberGroupPhotoAndReload(
    groupPhotoBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    clubId: Int,
    photo: MemberGroupPhotoDto,
    groupPhotos: MutableState<List<MemberGroupPhotoDto>>,
) {
    groupPhotoBusy.value = true
    // Failures are ignored; the busy flag is reset either way.
    runCatching {
        dependencies.diaryManager.deleteMemberGroupPhoto(clubId, photo.id)
        // If the delete throws, this fetch is skipped and groupPhotos keeps its old list, still
        // showing the photo.
        val list = dependencies.diaryManager.listMemberGroupPhotos(clubId)
        groupPhotos.value = list
    }
    groupPhotoBusy.value = false
}
