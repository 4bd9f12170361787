/*
 * Turns any Throwable into a message for the user. API errors are mapped by HTTP status, and other
 * errors by keywords in their message; the caller's fallback is used when nothing usable remains.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.http.ApiException

fun Throwable.toUserMessage(fallback: String): String = when (this) {
    is ApiException -> when (statusCode) {
        401 -> "Session abgelaufen. Bitte erneut anmelden."
        403 -> "Keine Berechtigung f\u00fcr diese Aktion."
        else -> message ?: fallback
    }
    else -> {
        // A null message becomes empty, so the keyword checks and the blank test below need no
        // null handling.
        val raw = message.orEmpty()
        val normalized = raw.lowercase()
        when {
            // The message is lowercased first, so "Connect Timeout" still matches "timeout".
            normalized.contains("failed to connect") ||
            normalized.contains("unable to resolve") ||
            normalized.contains("connection refused") ||
            normalized.contains("timeout") ||
            normalized.contains("network") ->
                "Keine Netzwerkverbindung zum Backend. Bitte Verbindung und Backend-URL pr\u00fcfen."
            else -> raw.ifBlank { fallback }
        }
    }
}

/**
 * Gives Java callers a plain top-level function that delegates to the extension.
 */
@JvmName("userMessageOf")
fun toUserMessage(e: Throwable, fallback: String): String = e.toUserMessage(fallback)
