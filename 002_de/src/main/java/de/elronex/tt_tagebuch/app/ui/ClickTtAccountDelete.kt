/*
 * Deletes the click-TT account through the API. On success it clears the held account and status,
 * bumps the refresh counter and sets a translated notice. On failure it puts the error message
 * into err.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountDto
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountStatusDto

suspend fun clickTtAccountDelete(
    dependencies: AppDependencies,
    account: MutableState<ClickTtAccountDto?>,
    status: MutableState<ClickTtAccountStatusDto?>,
    confirmDelete: MutableState<Boolean>,
    refresh: MutableIntState,
    languageCode: String,
    infoMsg: MutableState<String?>,
    err: MutableState<String?>,
) {
    runCatching {
        dependencies.clickTtAccountApi.deleteAccount()
        account.value = null
        status.value = null
        confirmDelete.value = false
        refresh.intValue++
        infoMsg.value = translate(languageCode, "mobile.clickTt.deleted", "Gelöscht")
    }.onFailure { e ->
        err.value = e.message
        // Cleared on both paths, so confirmDelete is false after every call.
        confirmDelete.value = false
    }
}
