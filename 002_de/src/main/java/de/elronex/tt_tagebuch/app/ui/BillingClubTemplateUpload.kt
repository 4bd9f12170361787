/*
 * Uploads a PDF template for a club with a trimmed description, then clears the form state and
 * bumps the refresh counter so observers reload. The busy flag is set for the whole call, and any
 * failure is shown through err.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun uploadBillingTemplate(
    templateBusy: MutableState<Boolean>,
    err: MutableState<String?>,
    dependencies: AppDependencies,
    clubId: Int,
    name: String,
    bytes: ByteArray,
    templateDescription: MutableState<String>,
    templateName: MutableState<String>,
    templatePdfBytes: MutableState<ByteArray?>,
    refresh: MutableIntState,
    languageCode: String,
    info: MutableState<String?>,
) {
    templateBusy.value = true
    err.value = null
    try {
        dependencies.billingApi.uploadTemplate(
            clubId,
            name,
            templateDescription.value.trim(),
            bytes,
        )
        // The form fields are reset only after the upload returns without throwing, so a failed
        // upload keeps the user's input for a retry.
        templateName.value = ""
        templateDescription.value = ""
        templatePdfBytes.value = null
        refresh.intValue += 1
        info.value = languageCode.translate("mobile.billingTemplateUploaded", "Vorlage hochgeladen")
    } catch (e: Throwable) {
        // A thrown error's message goes into err, and info is left unchanged.
        err.value = e.message
    } finally {
        templateBusy.value = false
    }
}
