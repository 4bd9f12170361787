/*
 * Sends a reopen request for a single match, identified by club, tournament and match id. Only the
 * id is read from the match DTO, and nothing is returned.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentReopenMatchBody

internal suspend fun reopenMatchRequest(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
) {
    api.reopenMatch(
        TournamentReopenMatchBody(
            clubId = clubId,
            tournamentId = tournamentId,
            matchId = m.id,
        ),
    )
}
