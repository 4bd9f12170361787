/*
 * Asks the public auth API to send a reset mail, then sets sent on success or an error text on
 * failure.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies

/** Requests a password reset mail and reports the outcome through the given states. */
internal suspend fun forgotPasswordScreenCoroutine(
    dependencies: AppDependencies,
    email: MutableState<String>,
    sent: MutableState<Boolean>,
    resetRequestFailed: String,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>,
) {
    runCatching {
        dependencies.publicAuthApi.forgotPassword(email.value.trim())
    }.onSuccess {
        sent.value = true
    }.onFailure {
        // A failure without a message falls back to the caller's resetRequestFailed text.
        error.value = it.message ?: resetRequestFailed
    }
    // Loading is cleared after either outcome, but it is never set to true here, so the caller
    // sets it first.
    isLoading.value = false
}
