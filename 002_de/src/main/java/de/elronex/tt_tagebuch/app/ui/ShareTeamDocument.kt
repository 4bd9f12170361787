/*
 * Downloads a team document off the main thread, writes it to the app cache and passes that file
 * to the share helper; any failure becomes the info message instead of propagating.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.pdf.shareFileWithMime
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareTeamDocument(doc: TeamDocumentDto, context: Context, dependencies: AppDependencies, infoState: MutableState<String?>) {
    runCatching {
        val result = withContext(Dispatchers.IO) { downloadTeamDocument(dependencies, doc) }
        // The pdf check runs first: "application/pdf" gives .pdf, "text/plain" gives .txt, and an
        // unknown or null type gives no extension.
        val ext = when {
            doc.mimeType?.contains("pdf") == true -> ".pdf"
            doc.mimeType?.contains("text") == true -> ".txt"
            else -> ""
        }
        // The name depends only on the document id, so sharing the same document again overwrites
        // its earlier cached copy.
        val file = File(context.cacheDir, "team-doc-${doc.id}$ext")
        file.writeBytes(result)
        shareFileWithMime(context, file, doc.mimeType ?: "application/octet-stream", doc.originalFileName)
    }.onFailure { infoState.value = it.message }
}
