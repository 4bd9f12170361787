/*
 * Sends a reopen request for one tournament match by packing the club id, the tournament id and
 * the match's id into one request body.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentReopenMatchBody

/**
 * Only m.id is read from the match.
 */
private suspend fun reopenMatch(api: TournamentsApi, clubId: Int, tournamentId: Int, m: TournamentMatchDto) {
    api.reopenMatch(
        TournamentReopenMatchBody(
            clubId,
            tournamentId,
            m.id,
        ),
    )
}
