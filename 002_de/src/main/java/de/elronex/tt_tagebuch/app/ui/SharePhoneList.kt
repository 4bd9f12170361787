/*
 * Writes the given members to a phone-list PDF in the app cache and then shares it. Any exception
 * from either step is caught and shown as the action note.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.pdf.sharePdfFile
import de.elronex.tt_tagebuch.app.pdf.writeMembersPhoneListPdf
import de.elronex.tt_tagebuch.shared.api.models.Member

import java.io.File

/** [trStr] translates a key for a language code, falling back to the given text. */
internal suspend fun sharePhoneList(
    androidCtx: Context,
    clubName: String,
    list: List<Member>,
    languageCode: String,
    membersActionNote: MutableState<String?>,
    trStr: (languageCode: String, key: String, fallback: String) -> String,
) {
    runCatching {
        // Because the file name is fixed, each call overwrites the previous PDF.
        val file = File(androidCtx.cacheDir, "telefonliste-alle.pdf")
        writeMembersPhoneListPdf(
            file,
            "$clubName – ${trStr(languageCode, "pdfGenerator.phoneList", "Telefonliste")}",
            list
        )
        sharePdfFile(
            androidCtx,
            file,
            trStr(languageCode, "members.sharePhoneList", "Telefonliste teilen")
        )
    }.onFailure { e ->
        membersActionNote.value = e.message
            ?: trStr(languageCode, "members.phoneListError", "PDF konnte nicht erstellt werden.")
    }
}
