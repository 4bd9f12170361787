package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteKnockoutBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchActiveBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchTableBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentReopenMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentStartKnockoutBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

import kotlinx.serialization.json.JsonElement

internal class TournamentsApi(
    private val client: AuthedHttpClient,
) {
    suspend fun reopenMatch(body: TournamentReopenMatchBody) {
        // The response body is not read.
        client.http.post("/api/tournament/match/reopen") { setBody(body) }
    }

    suspend fun setMatchActive(
        clubId: Int,
        tournamentId: Int,
        matchId: Int,
        body: TournamentMatchActiveBody,
    ) {
        // Path segment order is club, tournament, then match; swapping the Int arguments still
        // compiles but addresses a different match.
        client.http.put("/api/tournament/match/$clubId/$tournamentId/$matchId/active") { setBody(body) }
    }

    suspend fun setMatchTable(
        clubId: Int,
        tournamentId: Int,
        matchId: Int,
        body: TournamentMatchTableBody,
    ) {
        client.http.put("/api/tournament/match/$clubId/$tournamentId/$matchId/table") { setBody(body) }
    }

    suspend fun startKnockout(body: TournamentStartKnockoutBody) {
        client.http.post("/api/tournament/knockout") { setBody(body) }
    }

    suspend fun deleteKnockoutMatches(body: TournamentDeleteKnockoutBody) {
        // This DELETE carries its selection in a JSON request body rather than in the path or
        // query.
        client.http.delete("/api/tournament/matches/knockout") { setBody(body) }
    }

    suspend fun getStages(clubId: Int, tournamentId: Int): JsonElement {
        // Unlike the match endpoints, the ids go as query parameters. The reply stays an untyped
        // JsonElement, so callers must read its shape themselves.
        return client.http.get("/api/tournament/stages") {
            parameter("clubId", clubId)
            parameter("tournamentId", tournamentId)
        }.body()
    }
}
