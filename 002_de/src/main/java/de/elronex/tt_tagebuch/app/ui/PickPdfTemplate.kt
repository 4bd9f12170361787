/*
 * Reads a chosen PDF's bytes off the caller's thread and reports the outcome through Compose
 * state. On success it stores the bytes and a translated confirmation; on failure it stores the
 * exception message.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun pickPdfTemplate(
    context: Context,
    uri: Uri,
    templatePdfBytes: MutableState<ByteArray?>,
    languageCode: String,
    info: MutableState<String>,
    err: MutableState<String?>,
) {
    runCatching {
        // The IO dispatcher keeps the file read off the caller's thread, and any exception it
        // throws reaches onFailure.
        withContext(Dispatchers.IO) { readPdfBytes(context, uri) }
    }.onSuccess { pdf ->
        templatePdfBytes.value = pdf
        info.value = languageCode.translate("mobile.billingPdfPicked", "PDF ausgewählt")
    }.onFailure { err.value = it.message }
}
