/*
 * Asks the tournaments API to reset the groups of one club's tournament.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody

internal suspend fun resetGroupsRequest(api: TournamentsApi, clubId: Int, tournamentId: Int) {
    // The request body carries only the club and tournament ids.
    api.resetGroups(
        TournamentClubTournamentBody(
            clubId = clubId,
            tournamentId = tournamentId,
        ),
    )
}
