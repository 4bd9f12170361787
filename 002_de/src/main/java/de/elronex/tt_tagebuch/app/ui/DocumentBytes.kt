/*
 * Reads everything behind a document Uri into memory as bytes.
 */
package de.elronex.tt_tagebuch.app.ui

import android.net.Uri

internal fun readDocumentBytes(
    context: android.content.Context,
    uri: Uri
): ByteArray {
    return context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
}
