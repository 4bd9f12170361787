/*
 * Sends the club and tournament ids to the tournaments API as one request body and returns its
 * table-distribution response unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.DistributeTablesResponseDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody

/** Tische auf die Spiele verteilen. */
internal suspend fun distributeTables(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
): DistributeTablesResponseDto {
    // Nothing is caught here, so an exception from the API call goes straight to the caller.
    return api.distributeTables(
        TournamentClubTournamentBody(
            clubId = clubId,
            tournamentId = tournamentId,
        ),
    )
}
