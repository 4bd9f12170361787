/*
 * Deletes a billing run through the billing API and reports the outcome through Compose state:
 * success bumps refresh, clears the delete target and sets a translated message, while failure
 * stores the exception message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.BillingRunDto

internal suspend fun deleteBillingRun(
    dependencies: AppDependencies,
    target: BillingRunDto,
    refresh: MutableIntState,
    deleteRunTarget: MutableState<BillingRunDto?>,
    languageCode: String,
    info: MutableState<String?>,
    err: MutableState<String?>,
) {
    runCatching {
        dependencies.billingApi.deleteRun(target.id)
    }.onSuccess {
        // Only the change of value matters; anything reading this counter sees a new number after
        // each delete.
        refresh.intValue += 1
        deleteRunTarget.value = null
        info.value = languageCode.translate("billing.deleteSuccess", "Gelöscht")
    }.onFailure { e ->
        err.value = e.message
    }
}
