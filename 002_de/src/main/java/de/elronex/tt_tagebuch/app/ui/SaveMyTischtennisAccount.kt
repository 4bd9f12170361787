/*
 * Saves myTischtennis settings in one of two ways, chosen by loginMode: it either verifies a login
 * with the entered password or upserts the account. busy stays true while the call runs, and any
 * thrown error's message goes to err. Each path runs its callback only after its API call returns.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.MyTischtennisApi
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountUpsertBody

private suspend fun saveMyTischtennisAccount(
    busy: MutableState<Boolean>,
    err: MutableState<String?>,
    loginMode: Boolean,
    api: MyTischtennisApi,
    onLoggedIn: () -> Unit,
    onSaved: () -> Unit,
    password: MutableState<String>,
    userPw: MutableState<String>,
    email: MutableState<String>,
    savePw: MutableState<Boolean>,
    autoRat: MutableState<Boolean>,
) {
    busy.value = true
    err.value = null
    runCatching {
        if (loginMode) {
            api.verifyLogin(password.value)
            onLoggedIn()
        } else {
            // A new password can only be stored together with the user's own password
            if (password.value.isNotBlank() && userPw.value.isBlank()) { busy.value = false; return }
            api.upsertAccount(
                MyTischtennisAccountUpsertBody(
                    email.value.trim(),
                    password.value.takeIf {
                        it.isNotBlank()
                    },
                    savePw.value,
                    if (savePw.value) autoRat.value else false,
                    userPw.value.takeIf { it.isNotBlank() },
                ),
            )
            onSaved()
        }
    }.onFailure { exception ->
        err.value = exception.message
    }
    busy.value = false
}
