package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.DistributeTablesResponseDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentManualAssignGroupsBody
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement

// Suspend calls that distribute tournament matches, fetch tournament groups and
// assign groups manually, each sending its request through the authenticated HTTP client.
class TournamentsApi(
    private val client: AuthedHttpClient,
) {
    /**
     * body() decodes into the declared return type, so a reply not shaped like
     * DistributeTablesResponseDto throws.
     */
    suspend fun distributeTables(body: TournamentClubTournamentBody): DistributeTablesResponseDto =
        client.http.post("/api/tournament/matches/distribute") { setBody(body) }.body()

    /**
     * The reply stays an untyped JsonElement, so callers parse the group structure themselves;
     * both ids go in the query string.
     */
    suspend fun getGroups(clubId: Int, tournamentId: Int): JsonElement =
        client.http.get("/api/tournament/groups") {
            parameter("clubId", clubId)
            parameter("tournamentId", tournamentId)
        }.body()

    /**
     * Returns the raw JsonElement without a typed model, like getGroups.
     */
    suspend fun manualAssignGroups(body: TournamentManualAssignGroupsBody): JsonElement =
        client.http.post("/api/tournament/groups/manual") { setBody(body) }.body()
}
