/*
 * Asks the session API for the session status, writes one of three caller-supplied messages to
 * sessionStatus, then clears the loading flag.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun checkSessionStatus(
    dependencies: AppDependencies,
    sessionValidMessage: String,
    sessionInvalidMessage: String,
    sessionCheckFailedMessage: String,
    sessionStatus: androidx.compose.runtime.MutableState<String>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
) {
    // On failure the text is the prefix plus the exception message, e.g. "Check failed: timeout",
    // or "Check failed: null" when there is no message.
    sessionStatus.value = runCatching { dependencies.sessionApi.status() }.fold(
        onSuccess = { if (it.valid) sessionValidMessage else sessionInvalidMessage },
        onFailure = { "$sessionCheckFailedMessage: ${it.message}" },
    )
    isLoading.value = false
}
