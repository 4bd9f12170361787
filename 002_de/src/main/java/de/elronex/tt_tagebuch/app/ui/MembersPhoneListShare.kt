/*
 * Writes the given members to a phone-list PDF in the app cache, titled with the club name and a
 * localized label, then passes the file to sharePdfFile; any failure becomes a text note instead
 * of an exception.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.pdf.sharePdfFile
import de.elronex.tt_tagebuch.app.pdf.writeMembersPhoneListPdf
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import java.io.File

internal fun membersPhoneListShare(
    androidCtx: Context,
    clubName: String,
    list: List<Member>,
    languageCode: String,
    membersActionNote: MutableState<String?>,
) {
    runCatching {
        // The file name never changes, so each call overwrites the PDF from the previous call.
        val f = File(androidCtx.cacheDir, "telefonliste-filter.pdf")
        writeMembersPhoneListPdf(
            f,
            "$clubName – ${MobileStrings.get(languageCode, "members.phoneListSelectionFile", "Telefonliste (Auswahl)")}",
            list,
        )
        sharePdfFile(androidCtx, f, MobileStrings.get(languageCode, "members.sharePhoneList", "Telefonliste teilen"))
    }.onFailure { e ->
        membersActionNote.value =
            e.message ?: MobileStrings.get(languageCode, "members.phoneListError", "PDF konnte nicht erstellt werden.")
    }
}
