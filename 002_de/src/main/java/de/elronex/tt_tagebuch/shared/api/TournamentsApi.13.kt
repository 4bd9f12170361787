package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.CreateTournamentPairingBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentPairingBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

import kotlinx.serialization.json.JsonElement

// Pairing endpoints of the tournament API: creating, updating and deleting a pairing
// for a club, tournament and class or pairing id.
class TournamentsApi(private val client: AuthedHttpClient) {
    /**
     * Returns the reply as raw JSON, which callers must parse themselves.
     */
    suspend fun createPairing(
        clubId: Int,
        tournamentId: Int,
        classId: Int,
        body: CreateTournamentPairingBody,
    ): JsonElement =
        client.http.post("/api/tournament/pairing/$clubId/$tournamentId/$classId") {
            setBody(body)
        }.body()

    /**
     * Same path shape as createPairing, but the last segment is a pairing id, not a class id; the
     * HTTP method tells the routes apart.
     */
    suspend fun updatePairing(
        clubId: Int,
        tournamentId: Int,
        pairingId: Int,
        body: UpdateTournamentPairingBody,
    ): JsonElement =
        client.http.put("/api/tournament/pairing/$clubId/$tournamentId/$pairingId") {
            setBody(body)
        }.body()

    suspend fun deletePairing(clubId: Int, tournamentId: Int, pairingId: Int) {
        // The response body is never read, so nothing is returned.
        client.http.delete("/api/tournament/pairing/$clubId/$tournamentId/$pairingId")
    }
}
