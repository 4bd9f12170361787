/*
 * Shares a file through a system chooser. The file is turned into a content URI via FileProvider
 * and sent with ACTION_SEND. sharePdfFile fixes the MIME type to PDF.
 */
package de.elronex.tt_tagebuch.app.pdf

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

fun sharePdfFile(context: Context, file: File, chooserTitle: String) {
    shareFileWithMime(context, file, "application/pdf", chooserTitle)
}

fun shareFileWithMime(context: Context, file: File, mimeType: String, chooserTitle: String) {
    // The authority must match the one the FileProvider is registered under, and the file must lie
    // in a path it exposes, otherwise getUriForFile throws.
    val uri = FileProvider.getUriForFile(
        context,
        "de.elronex.tt_tagebuch.fileprovider",
        file,
    )
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType
        putExtra(Intent.EXTRA_STREAM, uri)
        // Without this grant, the receiving app cannot open the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // NEW_TASK allows starting the chooser from a non-Activity context.
    context.startActivity(
        Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
