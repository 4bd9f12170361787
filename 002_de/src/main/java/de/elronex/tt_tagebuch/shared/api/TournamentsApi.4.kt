package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ClubTournamentSummaryDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentCleanupOrphanedBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupMatchesBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Paths here are relative, so they resolve only against a base URL configured on client.http.
 */
class TournamentsApi(private val client: AuthedHttpClient) {
    suspend fun listClubTournaments(): List<ClubTournamentSummaryDto> =
        client.http.get("/api/tournament/club-tournaments").body()

    /**
     * Unlike the reset and cleanup calls, this one decodes the response into the resulting
     * participant rows.
     */
    suspend fun fillGroups(body: TournamentClubTournamentBody): List<TournamentParticipantRowDto> =
        client.http.post("/api/tournament/groups") { setBody(body) }.body()

    suspend fun createGroupMatches(body: TournamentCreateGroupMatchesBody) {
        // The response body is never read; callers learn only that the request completed.
        client.http.post("/api/tournament/matches/create") { setBody(body) }
    }

    suspend fun resetGroups(body: TournamentClubTournamentBody) {
        client.http.post("/api/tournament/groups/reset") { setBody(body) }
    }

    suspend fun resetMatches(body: TournamentClubTournamentBody) {
        client.http.post("/api/tournament/matches/reset") { setBody(body) }
    }

    suspend fun cleanupOrphanedMatches(body: TournamentCleanupOrphanedBody) {
        client.http.post("/api/tournament/matches/cleanup-orphaned") { setBody(body) }
    }
}
