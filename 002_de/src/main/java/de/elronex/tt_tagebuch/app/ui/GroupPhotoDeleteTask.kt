/*
 * Deletes one group photo of a club and then reloads the club's photo list into shared Compose
 * state, keeping the busy flag true while both calls run.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

private class GroupPhotoDeleteTask(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val ph: MemberGroupPhotoDto,
    private val groupPhotoBusy: MutableState<Boolean>,
    private val groupPhotos: MutableState<List<MemberGroupPhotoDto>>,
) {
    suspend fun run() {
        groupPhotoBusy.value = true
        try {
            dependencies.diaryManager.deleteMemberGroupPhoto(clubId, ph.id)
            groupPhotos.value = dependencies.diaryManager.listMemberGroupPhotos(clubId)
        } finally {
            // This runs even when the delete or the reload throws. The exception still reaches the
            // caller, and the photo list keeps its old value.
            groupPhotoBusy.value = false
        }
    }
}
