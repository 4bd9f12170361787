/*
 * Sends a start-knockout request for one club's tournament and ignores what the API call returns.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentStartKnockoutBody

/** K.O.-Phase starten. */
internal suspend fun runStartKnockout(api: TournamentsApi, clubId: Int, tournamentId: Int) {
    // Named arguments keep the two Int ids from being swapped.
    api.startKnockout(
        TournamentStartKnockoutBody(clubId = clubId, tournamentId = tournamentId),
    )
}
