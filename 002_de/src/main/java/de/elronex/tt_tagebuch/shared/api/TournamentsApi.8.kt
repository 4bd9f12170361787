package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddInternalParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentRemoveInternalParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateParticipantClassBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

// Participant calls that list, add, remove and update tournament participants over HTTP.
class TournamentsApi(private val client: AuthedHttpClient) {
    /**
     * Listing is a POST so its parameters can go in the request body.
     */
    suspend fun listInternalParticipants(body: TournamentGetParticipantsBody): List<TournamentParticipantRowDto> {
        val res = client.http.post("/api/tournament/participants") { setBody(body) }
        return res.body()
    }

    /**
     * The response is decoded as a list of participant rows rather than a single added row.
     */
    suspend fun addInternalParticipant(body: TournamentAddInternalParticipantBody): List<TournamentParticipantRowDto> {
        val res = client.http.post("/api/tournament/participant") { setBody(body) }
        return res.body()
    }

    /**
     * DELETE sends the participant details in the request body, not the path, and the response is
     * never read.
     */
    suspend fun removeInternalParticipant(body: TournamentRemoveInternalParticipantBody) {
        client.http.delete("/api/tournament/participant") { setBody(body) }
    }

    /**
     * The path order is club, tournament, then participant.
     */
    suspend fun updateParticipantClass(clubId: Int, tournamentId: Int, participantId: Int, body: UpdateParticipantClassBody) {
        client.http.put("/api/tournament/participant/$clubId/$tournamentId/$participantId/class") { setBody(body) }
    }

}
