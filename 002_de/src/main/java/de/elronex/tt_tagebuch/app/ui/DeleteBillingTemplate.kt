/*
 * Deletes a billing template through the billing API. On success it clears the pending delete
 * target, drops the selection if it pointed at this template, bumps the refresh counter and sets a
 * translated message. A failure only sets the error text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.BillingTemplateDto

private suspend fun deleteBillingTemplate(
    dependencies: AppDependencies,
    target: BillingTemplateDto,
    deleteTemplateTarget: MutableState<BillingTemplateDto?>,
    selectedTemplateId: MutableState<Int?>,
    refresh: MutableIntState,
    languageCode: String,
    info: MutableState<String?>,
    err: MutableState<String?>,
) {
    runCatching {
        dependencies.billingApi.deleteTemplate(target.id)
    }.onSuccess {
        deleteTemplateTarget.value = null
        // Only the deleted template's selection is cleared: with 5 selected, deleting 5 resets it,
        // but deleting 7 keeps 5.
        if (selectedTemplateId.value == target.id) {
            selectedTemplateId.value = null
        }
        refresh.intValue += 1
        info.value = languageCode.translate("billing.deleteTemplateSuccess", "Vorlage gelöscht")
    }.onFailure { e ->
        err.value = e.message
    }
}
