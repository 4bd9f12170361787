/*
 * Checks the stored login by calling verifyLogin without a password, with verifyBusy set around
 * the call. Success bumps the refresh counter and posts a translated notice. Failure either opens
 * the editor in login mode or shows the error message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.http.ApiException

internal suspend fun verifyMyTischtennisLogin(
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
        dependencies.myTischtennisApi.verifyLogin(null)
        refresh.intValue += 1
        infoMsg.value = translate(languageCode, "myTischtennisAccount.loginSuccessful", "Login erfolgreich")
    }.onFailure { exception ->
        // A 400 response means credentials are missing, so the editor is opened in login mode
        if (exception is ApiException && exception.statusCode == 400) {
            loginMode.value = true
            showEditor.value = true
        } else {
            // Any other failure, including an ApiException with another status code, only sets err
            // and leaves the editor as it is.
            err.value = exception.message
        }
    }
    // This is reached on both outcomes, because runCatching absorbs the exception.
    verifyBusy.value = false
}
