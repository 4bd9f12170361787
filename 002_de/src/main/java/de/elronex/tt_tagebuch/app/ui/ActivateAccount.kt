/*
 * Sends the trimmed activation code to the public auth API and reports the outcome through Compose
 * state values.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun activateAccount(
    dependencies: AppDependencies,
    code: MutableState<String>,
    success: MutableState<Boolean>,
    activateFailed: String,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>,
) {
    // A failure sets the error text, falling back to activateFailed when the exception has no
    // message.
    runCatching { dependencies.publicAuthApi.activate(code.value.trim()) }.fold(
        onSuccess = { success.value = true },
        onFailure = { throwable ->
            error.value = throwable.message ?: activateFailed
        },
    )
    // Runs after both outcomes because runCatching absorbs the exception.
    isLoading.value = false
}
