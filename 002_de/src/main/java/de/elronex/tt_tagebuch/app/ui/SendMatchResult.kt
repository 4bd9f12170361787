/*
 * Packs the club and tournament ids, the match id, nextSet and the result text r into one
 * add-result body and sends it. Any failure propagates to the caller.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddMatchResultBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

internal suspend fun sendMatchResult(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    dto: TournamentMatchDto,
    nextSet: Int,
    r: String,
) {
    api.addMatchResult(
        TournamentAddMatchResultBody(
            clubId,
            tournamentId,
            dto.id,
            nextSet,
            r,
        ),
    )
}
