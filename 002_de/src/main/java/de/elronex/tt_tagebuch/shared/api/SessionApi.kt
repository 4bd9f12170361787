package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.SessionStatusResponse
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Session-Calls. Aktuell ein einziger Endpunkt
 * (`GET /api/session/status`).
 */
class SessionApi(private val client: AuthedHttpClient) {

    /**
     * Fragt den Status der aktuellen Session ab.
     */
    suspend fun status(): SessionStatusResponse =
        client.http.get("/api/session/status").body()
}
