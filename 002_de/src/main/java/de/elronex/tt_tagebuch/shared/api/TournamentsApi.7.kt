package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddTournamentClassBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentClassBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Paths are relative and resolve against the base URL configured on the shared client.
 */
class TournamentsApi(private val client: AuthedHttpClient) {

    /**
     * The response body is deserialized into the created class.
     */
    suspend fun addTournamentClass(clubId: Int, tournamentId: Int, body: AddTournamentClassBody): TournamentClassDto =
        client.http
            .post("/api/tournament/class/$clubId/$tournamentId") { setBody(body) }
            .body()

    suspend fun updateTournamentClass(clubId: Int, tournamentId: Int, classId: Int, body: UpdateTournamentClassBody): TournamentClassDto =
        client.http
            .put("/api/tournament/class/$clubId/$tournamentId/$classId") { setBody(body) }
            .body()

    suspend fun deleteTournamentClass(clubId: Int, tournamentId: Int, classId: Int) {
        // The response is discarded, so a failed status surfaces only if the shared client is set
        // to throw on non-success responses.
        client.http.delete("/api/tournament/class/$clubId/$tournamentId/$classId")
    }
}
