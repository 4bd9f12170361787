/*
 * Verifies the click-TT login without passing a password, keeping verifyBusy true while the call
 * runs; success bumps refresh and sets a translated notice.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.http.ApiException

suspend fun clickTtAccountVerifyLogin(
    verifyBusy: MutableState<Boolean>,
    err: MutableState<String?>,
    dependencies: AppDependencies,
    refresh: MutableIntState,
    languageCode: String,
    infoMsg: MutableState<String?>,
    loginMode: MutableState<Boolean>,
    showEditor: MutableState<Boolean>,
) {
    verifyBusy.value = true
    err.value = null
    runCatching {
        dependencies.clickTtAccountApi.verifyLogin(null)
        refresh.intValue++
        infoMsg.value = translate(languageCode, "mobile.clickTt.verifyOk", "Login erfolgreich")
    }.onFailure { e ->
        if (e is ApiException && e.statusCode == 400) {
            // An ApiException with status 400 is not reported in err; instead it switches to login
            // mode and opens the editor so a password can be entered.
            loginMode.value = true
            showEditor.value = true
        } else {
            err.value = e.message
        }
    }
    verifyBusy.value = false
}
