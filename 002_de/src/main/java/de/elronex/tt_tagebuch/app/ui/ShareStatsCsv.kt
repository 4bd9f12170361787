/*
 * Shares a CSV file under the text/csv MIME type, with a label chosen by language code and a
 * German default text.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import de.elronex.tt_tagebuch.app.pdf.shareFileWithMime
import java.io.File

fun shareStatsCsv(context: Context, f: File, languageCode: String) {
    shareFileWithMime(
        context,
        f,
        "text/csv",
        statsTr(languageCode, "trainingStats.shareCsv", "Mitgliederstatistik teilen"),
    )
}
