/*
 * Resets a password with the trimmed token and the new password as typed, then reports the result
 * through Compose state: a success flag or an error message.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun resetPasswordAction(
    dependencies: AppDependencies,
    token: androidx.compose.runtime.MutableState<String>,
    password: androidx.compose.runtime.MutableState<String>,
    success: androidx.compose.runtime.MutableState<Boolean>,
    resetFailed: String,
    error: androidx.compose.runtime.MutableState<String>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Failures of the reset call are caught here and reported through error instead of
    // propagating.
    runCatching {
        dependencies.publicAuthApi.resetPassword(
            token.value.trim(),
            password.value,
        )
    }.onSuccess {
        success.value = true
    }.onFailure {
        // Uses resetFailed when the exception carries no message.
        error.value = it.message ?: resetFailed
    }
    // Runs after either outcome, so loading ends in both cases.
    isLoading.value = false
}
