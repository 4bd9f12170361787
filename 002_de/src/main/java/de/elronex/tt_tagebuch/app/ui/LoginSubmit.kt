/*
 * Calls onLogin with the trimmed email and the untrimmed password, and writes any thrown message
 * into error, or loginFailedMessage when there is none.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal suspend fun submitLogin(
    onLogin: suspend (email: String, password: String) -> Unit,
    email: MutableState<String>,
    password: MutableState<String>,
    loginFailedMessage: String,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>,
) {
    try {
        onLogin(email.value.trim(), password.value)
    } catch (e: Throwable) {
        error.value = e.message ?: loginFailedMessage
    }
    // Runs after both success and a caught failure.
    isLoading.value = false
}
