/*
 * Asks the server to parse one team document, then reports success or the error message to the UI
 * through shared Compose state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.parseDocumentAndReport(
    parsingDocId: MutableState<Int?>,
    dependencies: AppDependencies,
    doc: TeamDocumentDto,
    lid: Int?,
    languageCode: String,
    info: MutableState<String?>,
) {
    // Marks this document as busy before the work starts. The reset at the end runs after success
    // or failure because runCatching keeps errors from escaping.
    parsingDocId.value = doc.id
    runCatching {
        withContext(Dispatchers.IO) { parseTeamDocument(dependencies, doc, lid) }
        // Only reached if the parse returned. Any throw, including a null lid, puts its message
        // into info instead.
        info.value = MobileStrings.get(languageCode, "mobile.teamDocParseDone", "Dokument verarbeitet.")
    }.onFailure { e -> info.value = e.message }
    parsingDocId.value = null
}
