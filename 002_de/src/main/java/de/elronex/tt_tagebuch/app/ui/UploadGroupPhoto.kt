/*
 * Reads a picked image into memory, uploads it as a club group photo, then refreshes the shared
 * group photo list, with the busy flag held true for the whole run. A blank title falls back to a
 * fixed default, while the description is sent as typed.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun uploadGroupPhoto(
  context: Context,
  uri: Uri,
  dependencies: AppDependencies,
  clubId: Int,
  groupPhotoBusy: MutableState<Boolean>,
  newGroupPhotoTitle: MutableState<String>,
  newGroupPhotoDescription: MutableState<String>,
  groupPhotos: MutableState<List<MemberGroupPhotoDto>>
) {
    groupPhotoBusy.value = true
    try {
        // When the content resolver returns no stream, nothing is uploaded and no message is
        // shown.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        if (bytes != null) {
            dependencies.diaryManager.uploadMemberGroupPhoto(
                clubId,
                bytes,
                newGroupPhotoTitle.value.ifBlank { "Gruppenfoto" },
                newGroupPhotoDescription.value
            )
            groupPhotos.value = dependencies.diaryManager.listMemberGroupPhotos(clubId)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops instead of showing the failure
        // toast.
        throw e
    } catch (_: Throwable) {
        // Failures are reported with a short message; the busy flag is reset below in every case.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, "Gruppenfoto konnte nicht hochgeladen werden", Toast.LENGTH_LONG).show()
        }
    } finally {
        groupPhotoBusy.value = false
    }
}
