/*
 * Asks the tournaments API to reset the matches of one club's tournament.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody

internal suspend fun resetMatchesRequest(api: TournamentsApi, clubId: Int, tournamentId: Int) {
    // This uses the same club-and-tournament body type as the group reset request.
    api.resetMatches(
        TournamentClubTournamentBody(
            clubId = clubId,
            tournamentId = tournamentId,
        ),
    )
}
