/*
 * Asks the API to delete knockout matches for one club's tournament, with nothing returned to the
 * caller.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteKnockoutBody

/** K.O.-Paarungen löschen. */
internal suspend fun runDeleteKnockout(api: TournamentsApi, clubId: Int, tournamentId: Int) {
    // Positional arguments: clubId, tournamentId, then null for the third field.
    api.deleteKnockoutMatches(
        TournamentDeleteKnockoutBody(clubId, tournamentId, null),
    )
}
