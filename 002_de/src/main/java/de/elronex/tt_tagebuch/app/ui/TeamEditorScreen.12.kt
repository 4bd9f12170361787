/*
 * Renders a stateless card for one team document slot. The caller passes the latest document (or
 * null), write permission and the id of the document being parsed, and every click goes back
 * through onUpload, onOpen or onParse. Each label comes from t, called with a key and a German
 * text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto

// A card that lists a team document, with its title, upload date and the buttons to upload, open and parse it.
@Composable
internal fun DocCard(
    title: String,
    latest: TeamDocumentDto?,
    canWrite: Boolean,
    parsingId: Int?,
    onUpload: () -> Unit,
    onParse: (TeamDocumentDto) -> Unit,
    onOpen: (TeamDocumentDto) -> Unit,
    t: (String, String) -> String,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = 1.dp,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(title, fontWeight = FontWeight.SemiBold)
            // createdAt is shown as given, without formatting. With no document, the translated
            // no-upload text takes its place.
            Text(
                latest?.createdAt ?: t("teamManagement.noDocumentUploadYet", "Noch kein Upload"),
                style = MaterialTheme.typography.caption,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Upload needs no existing document, so without write permission and without a
                // document the row stays empty.
                if (canWrite) {
                    Button(onClick = onUpload) {
                        Text(t("teamManagement.uploadNewVersion", "Hochladen"))
                    }
                }
                // Open and parse are hidden rather than disabled when latest is null. With
                // parsingId 7, parse is disabled only for id 7 and stays enabled for id 3.
                if (latest != null) {
                    TextButton(onClick = { onOpen(latest) }) {
                        Text(t("teamManagement.openDocument", "Öffnen"))
                    }
                    // Disabled while this document is being parsed
                    TextButton(
                        onClick = { onParse(latest) },
                        enabled = parsingId == null || parsingId != latest.id,
                    ) {
                        Text(t("teamManagement.parseDocument", "Parsen"))
                    }
                }
            }
        }
    }
}
