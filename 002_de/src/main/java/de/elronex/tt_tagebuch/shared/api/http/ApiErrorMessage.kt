/*
 * Turns an error response into user-facing text: a non-blank JSON error field is used first, then
 * message, then the raw body, and known slugs become German copy.
 */
package de.elronex.tt_tagebuch.shared.api.http

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

private val looseJson = Json { ignoreUnknownKeys = true }

/** Reads `{"error":"…"}` / `{"message":"…"}` JSON bodies; enum-like slugs are mapped to German copy. */
suspend fun HttpResponse.userFacingErrorOr(fallback: String): String {
    // An unreadable body counts as empty, so the fallback is returned.
    val raw = runCatching { bodyAsText() }.getOrNull().orEmpty().trim()
    if (raw.isEmpty()) return fallback
    val extracted =
        runCatching {
            // Invalid JSON, a non-object or blank fields give null, so the raw text is used
            // instead.
            when (val el = looseJson.parseToJsonElement(raw)) {
                is JsonObject ->
                    el["error"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                        ?: el["message"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                else -> null
            }
        }.getOrNull()
    // Raw text is capped at 500 characters, so a 600-character body keeps 500 plus an ellipsis.
    val message = extracted ?: raw.take(500) + if (raw.length > 500) "…" else ""
    return mapKnownBackendErrorTokens(message)
}

/**
 * Matching ignores case and surrounding whitespace.
 */
private fun mapKnownBackendErrorTokens(raw: String): String =
    when (raw.trim().lowercase()) {
        "notrequested" -> "Für diesen Verein wurde kein Zugriff beantragt."
        "alreadyexists" -> "Ein Verein mit diesem Namen existiert bereits."
        "noaccess" -> "Kein Zugriff auf diese Ressource."
        "internalerror" -> "Serverfehler. Bitte später erneut versuchen."
        else -> raw
    }
