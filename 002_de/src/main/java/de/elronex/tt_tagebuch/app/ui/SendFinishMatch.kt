/*
 * Sends a finish-match request for one match and lets errors propagate to finishMatch, which
 * catches them.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentFinishMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

internal suspend fun sendFinishMatch(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
) {
    // Only the id is read from m, while the club and tournament ids also go into the body.
    api.finishMatch(
        TournamentFinishMatchBody(
            clubId,
            tournamentId,
            m.id,
        ),
    )
}
