/*
 * Asks the API to distribute tables for one tournament. Both ids are wrapped in a single request
 * body, and the response is returned unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.DistributeTablesResponseDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody

internal suspend fun distributeTablesRequest(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
): DistributeTablesResponseDto {
    return api.distributeTables(TournamentClubTournamentBody(clubId = clubId, tournamentId = tournamentId))
}
