/*
 * Asks the server to generate a billing run's PDF, then downloads it into the app cache and passes
 * it to sharePdfFile with a translated title. While this runs, the run id sits in a shared set of
 * generating ids, and any thrown error ends up in the error state.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.pdf.sharePdfFile
import de.elronex.tt_tagebuch.shared.api.models.BillingRunDto
import java.io.File

internal suspend fun generateRunAndSharePdf(
    run: BillingRunDto,
    generatingIds: MutableState<Set<Int>>,
    err: MutableState<String?>,
    dependencies: AppDependencies,
    languageCode: String,
    androidContext: Context,
    refresh: MutableIntState,
) {
    // Adds the id before any network call so the UI can mark this run as busy.
    generatingIds.value = generatingIds.value + run.id
    err.value = null
    try {
        val env = dependencies.billingApi.generateRun(run.id, billingLocaleTag(languageCode))
        // A response with success false becomes an exception so the catch block shows its error,
        // or "generate failed" when none is given.
        if (!env.success) error(env.error ?: "generate failed")
        val bytes = dependencies.billingApi.downloadRunPdf(run.id)
        // The name depends only on the run id, so generating the same run again overwrites the
        // cached file.
        val file = File(androidContext.cacheDir, "abrechnung-${run.id}.pdf")
        file.writeBytes(bytes)
        sharePdfFile(
            androidContext,
            file,
            languageCode.translate("billing.generateAndDownloadPdf", "PDF teilen"),
        )
        refresh.intValue += 1
    } catch (e: Throwable) {
        err.value = e.message
    }
    // Runs after the try/catch, so the id is removed after both success and failure.
    generatingIds.value = generatingIds.value - run.id
}
