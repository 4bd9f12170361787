/*
 * Creates a billing run for a club on the server, generates it in the chosen locale, downloads its
 * PDF into the app cache and opens a share for it. Progress and results go through Compose state
 * holders. The three API calls must run in this order, because generate and download both need the
 * run id that the create call returns. A failure at any step stops the sequence and puts its
 * message in err, and the busy flag is cleared in every case.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.pdf.sharePdfFile
import de.elronex.tt_tagebuch.shared.api.models.BillingCreateRunBody

import java.io.File

internal suspend fun createRunAndSharePdf(
    runBusy: MutableState<Boolean>,
    err: MutableState<String?>,
    info: MutableState<String?>,
    dependencies: AppDependencies,
    clubId: Int,
    tid: Int,
    rate: Double,
    languageCode: String,
    androidContext: Context,
    monthFrom: MutableState<String>,
    monthTo: MutableState<String>,
    selfName: String,
    iban: String,
    ibanWithoutCountry: Boolean,
    sessionLabel: String,
    sameAccount: Boolean,
    omitSelf: Boolean,
    omitIban: Boolean,
    omitLocation: Boolean,
    omitDocDate: Boolean,
    omitSession: Boolean,
    locationText: String,
    documentDate: String,
    refresh: MutableIntState,
) {
    // Clearing err and info first keeps messages from an earlier attempt from showing next to the
    // new outcome.
    runBusy.value = true
    err.value = null
    info.value = null
    try {
        // Blank text inputs are sent as null through ifBlank, while the month range is read from
        // its state holders at call time.
        val env =
            dependencies.billingApi.createRun(
                clubId,
                BillingCreateRunBody(
                    tid,
                    monthFrom.value,
                    monthTo.value,
                    selfName.ifBlank { null },
                    iban.ifBlank { null },
                    ibanWithoutCountry,
                    rate,
                    sessionLabel.ifBlank { null },
                    sameAccount,
                    omitSelf,
                    omitIban,
                    omitLocation,
                    omitDocDate,
                    omitSession,
                    locationText.ifBlank { null },
                    documentDate.ifBlank { null },
                ),
            )
        // If there is no run, this throws with the server's error text, or with "create failed"
        // when there is none; the catch below turns it into err.
        val run = env.run ?: error(env.error ?: "create failed")
        val runId = run.id
        val genRes = dependencies.billingApi.generateRun(runId, billingLocaleTag(languageCode))
        if (!genRes.success) {
            error(genRes.error ?: "generate failed")
        }
        val bytes = dependencies.billingApi.downloadRunPdf(runId)
        // The file name is keyed by run id, so repeating the same run overwrites its cached PDF.
        val outFile = File(androidContext.cacheDir, "abrechnung-$runId.pdf")
        outFile.writeBytes(bytes)
        sharePdfFile(
            androidContext,
            outFile,
            languageCode.translate("billing.generateAndDownloadPdf", "PDF teilen"),
        )
        // The refresh counter is bumped only after every step has succeeded, which tells observers
        // to reload.
        refresh.intValue += 1
        info.value = languageCode.translate("billing.generateSuccess", "Erfolgreich")
    } catch (e: Throwable) {
        err.value = e.message
    } finally {
        runBusy.value = false
    }
}
