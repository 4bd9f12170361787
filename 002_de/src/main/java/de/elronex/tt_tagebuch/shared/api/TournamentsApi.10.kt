package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.GaveUpFlagBody
import de.elronex.tt_tagebuch.shared.api.models.SeededFlagBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddMatchResultBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteMatchResultBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentFinishMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Every call uses client.http with a relative path. The write calls never read the response and
 * return nothing to callers.
 */
class TournamentsApi(private val client: AuthedHttpClient) {
    /** PUT /api/tournament/external-participant/{clubId}/{tournamentId}/{participantId}/seeded */
    suspend fun updateExternalParticipantSeeded(
        clubId: Int,
        tournamentId: Int,
        participantId: Int,
        body: SeededFlagBody
    ) {
        // Int ids need no escaping when put into the path. Argument order clubId, tournamentId,
        // participantId must match the route segments.
        client.http.put("/api/tournament/external-participant/$clubId/$tournamentId/$participantId/seeded") {
            setBody(body)
        }
    }

    /** PUT /api/tournament/external-participant/{clubId}/{tournamentId}/{participantId}/gave-up */
    suspend fun setExternalParticipantGaveUp(
        clubId: Int,
        tournamentId: Int,
        participantId: Int,
        body: GaveUpFlagBody
    ) {
        client.http.put("/api/tournament/external-participant/$clubId/$tournamentId/$participantId/gave-up") {
            setBody(body)
        }
    }

    /** GET /api/tournament/matches/{clubId}/{tournamentId} */
    suspend fun listMatches(clubId: Int, tournamentId: Int): List<TournamentMatchDto> =
        client.http.get("/api/tournament/matches/$clubId/$tournamentId").body()

    /** POST /api/tournament/match/result */
    suspend fun addMatchResult(body: TournamentAddMatchResultBody) {
        client.http.post("/api/tournament/match/result") { setBody(body) }
    }

    /** DELETE /api/tournament/match/result */
    suspend fun deleteMatchResult(body: TournamentDeleteMatchResultBody) {
        // The path carries no match id, so the body alone picks which result is deleted. HTTP
        // gives a DELETE body no defined meaning, so a proxy may drop it.
        client.http.delete("/api/tournament/match/result") { setBody(body) }
    }

    /** POST /api/tournament/match/finish */
    suspend fun finishMatch(body: TournamentFinishMatchBody) {
        client.http.post("/api/tournament/match/finish") { setBody(body) }
    }
}
