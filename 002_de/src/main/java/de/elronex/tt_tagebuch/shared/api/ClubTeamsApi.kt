/*
 * Wraps the club-team REST endpoints as suspend functions, each sending one request through the
 * shared client.http instance and converting the response with body() to the declared return type.
 * List calls accept an optional seasonId filter, and write calls send the given body object and
 * return the team or lineup rows from the response.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamCreateBody
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamUpdateBody
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupUpdateBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

class ClubTeamsApi(private val client: AuthedHttpClient) {

    suspend fun listClubTeams(clubId: Int, seasonId: Int? = null): List<ClubTeamDto> =
        client.http.get("/api/club-teams/club/$clubId") {
            // The seasonid query parameter is added only when seasonId is non-null, so null
            // requests the endpoint with no season filter.
            seasonId?.let { parameter("seasonid", it) }
        }.body()

    suspend fun listLeagues(clubId: Int, seasonId: Int? = null): List<ClubLeagueOptionDto> =
        client.http.get("/api/club-teams/leagues/$clubId") {
            seasonId?.let { parameter("seasonid", it) }
        }.body()

    suspend fun getClubTeam(clubTeamId: Int): ClubTeamDto =
        client.http.get("/api/club-teams/$clubTeamId").body()

    suspend fun createClubTeam(clubId: Int, body: ClubTeamCreateBody): ClubTeamDto =
        client.http.post("/api/club-teams/club/$clubId") { setBody(body) }.body()

    suspend fun updateClubTeam(clubTeamId: Int, body: ClubTeamUpdateBody): ClubTeamDto =
        client.http.put("/api/club-teams/$clubTeamId") { setBody(body) }.body()

    suspend fun deleteClubTeam(clubTeamId: Int) {
        // No body is read from the response, and the function returns Unit.
        client.http.delete("/api/club-teams/$clubTeamId")
    }

    suspend fun getLineup(clubTeamId: Int, half: String): List<ClubTeamLineupRowDto> =
        client.http.get("/api/club-teams/$clubTeamId/lineup") {
            // half is passed through unchanged as a query parameter, and its allowed values are
            // not checked here.
            parameter("half", half)
        }.body()

    /**
     * Returns the lineup rows from the response, so callers can refresh without calling getLineup
     * again.
     */
    suspend fun updateLineup(clubTeamId: Int, body: TeamLineupUpdateBody): List<ClubTeamLineupRowDto> =
        client.http.put("/api/club-teams/$clubTeamId/lineup") { setBody(body) }.body()
}
