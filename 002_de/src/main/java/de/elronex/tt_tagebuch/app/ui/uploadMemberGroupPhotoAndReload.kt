/*
 * Reads a picked image's bytes from a content Uri and uploads them with the given title and
 * trimmed description. It then clears the input fields and refetches the club's group photo list,
 * all while the busy flag is set.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

suspend fun uploadMemberGroupPhotoAndReload(
    context: Context,
    uri: Uri,
    dependencies: AppDependencies,
    clubId: Int,
    title: String,
    groupPhotoBusy: MutableState<Boolean>,
    groupPhotos: MutableState<List<MemberGroupPhotoDto>>,
    newGroupPhotoTitle: MutableState<String>,
    newGroupPhotoDescription: MutableState<String>,
) {
    groupPhotoBusy.value = true
    // Failures are ignored; the busy flag is reset either way.
    runCatching {
        // A null stream ends the block early, so nothing is uploaded and the fields and list stay
        // as they are.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@runCatching
        val description = newGroupPhotoDescription.value.trim()
        dependencies.diaryManager.uploadMemberGroupPhoto(
            clubId,
            bytes,
            title,
            description,
        )
        // The fields are cleared only after a successful upload, so a failed upload keeps the
        // typed text.
        newGroupPhotoTitle.value = ""
        newGroupPhotoDescription.value = ""
        val list = dependencies.diaryManager.listMemberGroupPhotos(clubId)
        groupPhotos.value = list
    }
    groupPhotoBusy.value = false
}
