/*
 * Reads all bytes behind a URI, or returns null when no stream opens; use closes the stream.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri

internal suspend fun readPdfBytes(androidContext: Context, uri: Uri): ByteArray? =
    androidContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
