/*
 * Unlinks the stored myTischtennis account through the API. On success it clears the cached
 * account and status, closes the unlink confirmation, bumps the refresh counter and shows a
 * translated notice.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountDto
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisStatusDto

private suspend fun deleteMyTischtennisAccount(
    dependencies: AppDependencies,
    account: MutableState<MyTischtennisAccountDto?>,
    status: MutableState<MyTischtennisStatusDto?>,
    confirmUnlink: MutableState<Boolean>,
    refresh: MutableIntState,
    languageCode: String,
    infoMsg: MutableState<String?>,
    err: MutableState<String?>,
) {
    runCatching {
        dependencies.myTischtennisApi.deleteAccount()
        // These steps run only after deleteAccount returns, so a failed call leaves account and
        // status unchanged.
        account.value = null
        status.value = null
        confirmUnlink.value = false
        refresh.intValue += 1
        infoMsg.value = translate(languageCode, "myTischtennisAccount.accountUnlinked", "Getrennt")
    }.onFailure { exception ->
        err.value = exception.message
        // The confirmation is closed on failure too, so it never stays open after an attempt.
        confirmUnlink.value = false
    }
}
