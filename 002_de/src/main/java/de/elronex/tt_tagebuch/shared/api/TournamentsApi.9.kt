package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddExternalTournamentParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.GaveUpFlagBody
import de.elronex.tt_tagebuch.shared.api.models.RemoveExternalTournamentParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.SeededFlagBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetExternalParticipantsBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

class TournamentsApi(private val client: AuthedHttpClient) {

    /**
     * The ids go into the path as club, tournament, participant; all three are Int, so swapped
     * arguments compile and address another participant.
     */
    suspend fun updateParticipantSeeded(clubId: Int, tournamentId: Int, participantId: Int, body: SeededFlagBody) {
        client.http.put("/api/tournament/participant/$clubId/$tournamentId/$participantId/seeded") {
            setBody(body)
        }
    }

    suspend fun setParticipantGaveUp(clubId: Int, tournamentId: Int, participantId: Int, body: GaveUpFlagBody) {
        client.http.put("/api/tournament/participant/$clubId/$tournamentId/$participantId/gave-up") {
            setBody(body)
        }
    }

    /**
     * The filter travels in a POST body instead of query parameters; the reply is read as a list
     * of rows.
     */
    suspend fun listExternalParticipants(body: TournamentGetExternalParticipantsBody): List<TournamentExternalParticipantRowDto> =
        client.http.post("/api/tournament/external-participants") {
            setBody(body)
        }.body()

    suspend fun addExternalParticipant(body: AddExternalTournamentParticipantBody) {
        client.http.post("/api/tournament/external-participant") {
            setBody(body)
        }
    }

    suspend fun removeExternalParticipant(body: RemoveExternalTournamentParticipantBody) {
        // The participant to remove is named only by the body, not the path, so this DELETE must
        // carry it.
        client.http.delete("/api/tournament/external-participant") {
            setBody(body)
        }
    }
}
