/*
 * Saves the click-TT editor: login mode verifies the typed password and calls onLoggedIn, and the
 * other mode upserts the account and calls onSaved. busy is true during the work, and err gets any
 * failure message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.shared.api.ClickTtAccountApi
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountUpsertBody

suspend fun clickTtEditorSave(
    busy: MutableState<Boolean>,
    err: MutableState<String?>,
    loginMode: Boolean,
    api: ClickTtAccountApi,
    password: MutableState<String>,
    userPw: MutableState<String>,
    username: MutableState<String>,
    savePw: MutableState<Boolean>,
    onSaved: () -> Unit,
    onLoggedIn: () -> Unit,
) {
    busy.value = true
    err.value = null
    runCatching {
        if (loginMode) {
            api.verifyLogin(password.value)
            onLoggedIn()
        } else {
            // Leaves the whole function, so busy is reset here
            if (password.value.isNotBlank() && userPw.value.isBlank()) {
                // Returns without setting err, so this case shows no message.
                busy.value = false
                return
            }
            // Blank password fields are sent as null rather than as empty strings, and the
            // username is trimmed.
            api.upsertAccount(
                ClickTtAccountUpsertBody(
                    username.value.trim(),
                    password.value.takeIf { it.isNotBlank() },
                    savePw.value,
                    userPw.value.takeIf { it.isNotBlank() },
                )
            )
            onSaved()
        }
    }.onFailure { e ->
        err.value = e.message
    }
    busy.value = false
}
