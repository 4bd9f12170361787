/*
 * Registers an account with the trimmed email and the password as typed, then reports the result
 * through Compose state: a success flag or an error message.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun registerAccount(
    dependencies: AppDependencies,
    email: androidx.compose.runtime.MutableState<String>,
    password: androidx.compose.runtime.MutableState<String>,
    success: androidx.compose.runtime.MutableState<Boolean>,
    registerFailed: String,
    error: androidx.compose.runtime.MutableState<String>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Failures of the register call are caught here and reported through error instead of
    // propagating.
    runCatching {
        dependencies.publicAuthApi.register(
            email.value.trim(),
            password.value,
        )
    }.onSuccess {
        success.value = true
    }.onFailure {
        // Uses registerFailed when the exception carries no message.
        error.value = it.message ?: registerFailed
    }
    // Runs after either outcome, so loading ends whether registration succeeded or failed.
    isLoading.value = false
}
