/*
 * Builds CSV text from the members in the order given, saves it as a UTF-8 file in the app cache,
 * then shares that file.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMember
import java.io.File
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportMembersCsv(sortedMembers: List<TrainingStatsMember>, context: Context, languageCode: String) {
    val csv = TrainingStatsDerived.buildMembersCsv(sortedMembers)
    // The millisecond timestamp gives each export its own file name, and sharing then runs on the
    // main dispatcher.
    val f = File(context.cacheDir, "training-stats-${System.currentTimeMillis()}.csv")
    f.writeText(csv, Charsets.UTF_8)
    withContext(Dispatchers.Main) {
        shareStatsCsv(context, f, languageCode)
    }
}
