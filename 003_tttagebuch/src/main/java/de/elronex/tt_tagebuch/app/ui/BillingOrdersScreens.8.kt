/*
 * Provides a Compose form that lets a user name a billing template, pick a PDF with the system
 * content picker and upload it for one club. The picker callback reads the file's bytes and
 * display name into remembered state inside a coroutine. The upload button is enabled only once
 * bytes and a non-blank name exist; it then calls uploadBillingTemplate and clears the form on
 * success. Read and upload errors go to onError, which is reset to null at the start of each
 * upload.
 */
package de.elronex.tt_tagebuch.app.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

/**
 * Looks up the key for lang through MobileStrings, passing the German text as the default
 * argument.
 */
private fun billingClubTr(key: String, de: String, lang: String): String =
    MobileStrings.get(lang, key, de)

@Composable
private fun billingClubBackIcon(lang: String) {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = billingClubTr("common.back", "Zurück", lang)
    )
}

@Composable
private fun RowScope.billingClubBackLabel(lang: String) {
    // The RowScope receiver means this can only be called inside a Row-scoped content lambda, such
    // as a button body.
    Text(billingClubTr("common.back", "Zurück", lang))
}

// Upload form for billing PDF templates.
@Composable
private fun BillingTemplatesSection(
    dependencies: AppDependencies,
    clubId: Int,
    lang: String,
    onError: (String?) -> Unit
) {
    val scope = rememberCoroutineScope()

    var newName by remember { mutableStateOf("") }
    var newDescription by remember { mutableStateOf("") }
    // Null means no PDF has been chosen yet, which keeps the upload button disabled.
    val newPdfBytes = remember { mutableStateOf<ByteArray?>(null) }
    val newPdfName = remember { mutableStateOf("") }
    val uploading = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // GetContent delivers null when the user cancels the picker, and the form is then left
    // unchanged.
    val pickPdf = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            try {
                val bytes = FileIo.readUriBytes(context, uri)
                // The result is stored even when it is null, so a failed read replaces an earlier
                // PDF and disables upload again.
                newPdfBytes.value = bytes
                // Passes "vorlage.pdf" as the fallback name for when no display name is resolved.
                newPdfName.value = FileIo.resolveUriDisplayName(context, uri, "vorlage.pdf")
                if (bytes == null) {
                    onError(
                        MobileStrings.get(lang, "attachments.openFailed", "Datei konnte nicht geöffnet werden.")
                    )
                }
            } catch (e: Exception) {
                // Uses the exception's message, or its toString form when the message is null.
                onError(e.message ?: e.toString())
            }
        }
    }

    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = newName,
            onValueChange = { newName = it },
            label = { Text(billingClubTr("billing.templateName", "Name", lang)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = newDescription,
            onValueChange = { newDescription = it },
            label = { Text(billingClubTr("billing.templateDescription", "Beschreibung", lang)) },
            modifier = Modifier.fillMaxWidth()
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The MIME filter limits the picker to PDFs, and the 44 dp minimum keeps a usable
            // touch target.
            OutlinedButton(
                onClick = { pickPdf.launch("application/pdf") },
                modifier = Modifier.sizeIn(minWidth = 44.dp, minHeight = 44.dp)
            ) { Text(billingClubTr("billing.templatePdf", "PDF wählen", lang)) }
        }
        // onClick checks the bytes and trimmed name again, then copies them into locals before
        // launching, so edits made during the upload do not change what is sent.
        Button(
            enabled = !uploading.value && newPdfBytes.value != null && newName.trim().isNotEmpty(),
            onClick = {
                val localPdfBytes = newPdfBytes.value ?: return@Button
                val localName = newName.trim()
                if (localName.isEmpty()) return@Button
                scope.launch {
                    // Setting this first disables the button and shows the ellipsis, which blocks
                    // a second concurrent upload.
                    uploading.value = true
                    // Clears any earlier error before the new attempt.
                    onError(null)
                    // An empty picked name falls back to "vorlage.pdf", e.g. when the picker
                    // callback stored an empty string.
                    when (val up = dependencies.repository.uploadBillingTemplate(
                        clubId = clubId,
                        name = localName,
                        description = newDescription,
                        pdfBytes = localPdfBytes,
                        pdfFileName = newPdfName.value.ifEmpty { "vorlage.pdf" }
                    )) {
                        is ApiOutcome.Ok -> {
                            // Clearing all four fields disables the button until a new name and
                            // PDF are supplied.
                            newName = ""
                            newDescription = ""
                            newPdfBytes.value = null
                            newPdfName.value = ""
                        }
                        is ApiOutcome.Err -> {
                            // On failure the inputs stay filled, so the user can retry without
                            // picking the file again.
                            onError(up.error)
                        }
                    }
                    // Runs after either outcome to re-enable the button.
                    uploading.value = false
                }
            },
            modifier = Modifier.fillMaxWidth().sizeIn(minHeight = 44.dp)
        ) { Text(if (uploading.value) "…" else billingClubTr("billing.uploadTemplate", "Vorlage hochladen", lang)) }
    }
}
