/*
 * Asks the tournaments API to create group matches for one club's tournament.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupMatchesBody

internal suspend fun createGroupMatchesRequest(api: TournamentsApi, clubId: Int, tournamentId: Int) {
    // Only the club and tournament ids are set, and the third body argument is passed as null.
    api.createGroupMatches(
        TournamentCreateGroupMatchesBody(
            clubId = clubId,
            tournamentId = tournamentId,
            null,
        ),
    )
}
