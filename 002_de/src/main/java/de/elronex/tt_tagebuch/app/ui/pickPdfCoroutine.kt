/*
 * Reads the picked document's bytes on the IO dispatcher and stores them, with the URI's last path
 * segment as the name, in the given Compose states. Any thrown error is shown through the
 * info-dialog states instead.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pickPdfCoroutine(
    androidContext: Context,
    uri: Uri,
    pickedPdfBytes: MutableState<ByteArray?>,
    pickedPdfName: MutableState<String?>,
    tr: (String, String) -> String,
    infoTitle: MutableState<String>,
    infoMessage: MutableState<String>,
    showInfoDialog: MutableState<Boolean>
) {
    runCatching {
        withContext(Dispatchers.IO) { readPdfBytes(androidContext, uri) to uri.lastPathSegment }
    }.onSuccess { (bytes, name) ->
        if (bytes != null) {
            // If the read yields null bytes, neither state changes and no dialog appears; the name
            // is only written together with the bytes.
            pickedPdfBytes.value = bytes
            pickedPdfName.value = name
        }
    }.onFailure { throwable ->
        showInfo(infoTitle, infoMessage, showInfoDialog, tr("common.error", "Fehler"), throwable.message.orEmpty())
    }
}
