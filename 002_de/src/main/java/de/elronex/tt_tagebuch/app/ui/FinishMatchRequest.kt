/*
 * Builds a finish-match body from the club id, the tournament id and the match's id, then sends it
 * through the API.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentFinishMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

internal suspend fun finishMatchRequest(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    dto: TournamentMatchDto,
) {
    // The body's arguments are positional, so their order must match its constructor.
    api.finishMatch(
        TournamentFinishMatchBody(
            clubId,
            tournamentId,
            dto.id,
        ),
    )
}
