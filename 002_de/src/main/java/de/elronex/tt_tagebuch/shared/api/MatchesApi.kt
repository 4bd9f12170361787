/*
 * Wraps the league and friendly-match HTTP endpoints in suspend functions over the shared
 * authenticated client. Each call prepares a request on client.http with a club-scoped path,
 * executes it, and for reading calls converts the response body into the declared DTO type via
 * Ktor's body(). The methods keep no state of their own and need no particular call order.
 * Identifiers are put straight into the path.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.LeaguePlayerStatDto
import de.elronex.tt_tagebuch.shared.api.models.LeagueTableRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateMatchPlayersBody

import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePatch
import io.ktor.client.request.preparePost
import io.ktor.client.request.preparePut
import io.ktor.client.request.setBody

/** Spielunterlagen: Wettbewerbe, Tabelle und Statistik. */
class MatchesApi(private val client: AuthedHttpClient) {
    suspend fun listMatchesForLeagues(clubId: Int, seasonId: Int? = null): List<ScheduleMatchDto> =
        client.http.prepareGet("/api/matches/leagues/$clubId/matches") {
            // The seasonid parameter is added only when seasonId is non-null, so a null seasonId
            // sends the request with no season filter at all.
            seasonId?.let { parameter("seasonid", it) }
        }.execute().body()

    suspend fun listMatchesForLeague(clubId: Int, leagueId: Int, scope: String = "own"): List<ScheduleMatchDto> =
        client.http.prepareGet("/api/matches/leagues/$clubId/matches/$leagueId") {
            // The scope parameter is always sent, and it is "own" when the caller passes nothing.
            parameter("scope", scope)
        }.execute().body()

    suspend fun leagueTable(clubId: Int, leagueId: Int): List<LeagueTableRowDto> =
        client.http.prepareGet("/api/matches/leagues/$clubId/table/$leagueId").execute().body()

    suspend fun getLeaguePlayerStats(clubId: Int, leagueId: Int, seasonId: Int? = null): List<LeaguePlayerStatDto> =
        client.http.prepareGet("/api/matches/leagues/$clubId/stats/$leagueId") {
            seasonId?.let { parameter("seasonid", it) }
        }.execute().body()

    /**
     * Returns nothing: the request is executed but its response body is never read.
     */
    suspend fun updateMatchPlayers(matchId: Int, body: UpdateMatchPlayersBody) {
        client.http.preparePatch("/api/matches/$matchId/players") { setBody(body) }.execute()
    }

    suspend fun listFriendlyMatches(clubId: Int): List<ScheduleMatchDto> =
        client.http.prepareGet("/api/friendly-matches/$clubId").execute().body()

    /**
     * Returns the match as it is deserialized from the response body.
     */
    suspend fun createFriendlyMatch(clubId: Int, body: FriendlyMatchSaveBody): ScheduleMatchDto =
        client.http.preparePost("/api/friendly-matches/$clubId") { setBody(body) }.execute().body()

    /**
     * Sends the whole body with PUT to the club and match path, then reads back the resulting
     * match.
     */
    suspend fun updateFriendlyMatch(
        clubId: Int,
        matchId: Int,
        body: FriendlyMatchSaveBody,
    ): ScheduleMatchDto =
        client.http.preparePut("/api/friendly-matches/$clubId/$matchId") { setBody(body) }.execute().body()

    /**
     * As in updateMatchPlayers, the response body is ignored.
     */
    suspend fun deleteFriendlyMatch(clubId: Int, matchId: Int) {
        client.http.prepareDelete("/api/friendly-matches/$clubId/$matchId").execute()
    }
}
