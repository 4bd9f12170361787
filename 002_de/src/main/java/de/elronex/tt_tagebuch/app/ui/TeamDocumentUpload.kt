/*
 * Uploads a picked file as a team document, then reloads the team's document list, driving Compose
 * state for progress and errors. The bytes are read on the IO dispatcher, named and typed from the
 * Uri with fallbacks, and sent through the six-argument uploadTeamDocument. runCatching catches a
 * failure in any step and puts it in info.
 */
package de.elronex.tt_tagebuch.app.ui

import android.net.Uri
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadTeamDocument(
    saving: androidx.compose.runtime.MutableState<Boolean>,
    uri: Uri,
    context: android.content.Context,
    dependencies: AppDependencies,
    id: Int,
    type: String,
    scope: kotlinx.coroutines.CoroutineScope,
    team: androidx.compose.runtime.MutableState<ClubTeamDto?>,
    loadingDocs: androidx.compose.runtime.MutableState<Boolean>,
    documents: androidx.compose.runtime.MutableState<List<TeamDocumentDto>>,
    languageCode: String,
    info: androidx.compose.runtime.MutableState<String?>
) {
    // Cleared on both the success and the failure path, so the progress flag never stays set.
    saving.value = true
    runCatching {
        val bytes = withContext(Dispatchers.IO) {
            readDocumentBytes(context, uri)
        }
        val fileName = uri.lastPathSegment ?: "upload.bin"
        val mimeType = context.contentResolver.getType(uri) ?: "application/octet-stream"
        withContext(Dispatchers.IO) {
            uploadTeamDocument(dependencies, id, type, bytes, fileName, mimeType)
        }
        // Reached only after a successful upload, so a failure keeps the old list.
        documents.value = withContext(Dispatchers.IO) { loadTeamDocuments(dependencies, id) }
    }.onFailure { error ->
        info.value = error.message ?: MobileStrings.get(languageCode, "common.error", "Fehler")
    }
    saving.value = false
}
