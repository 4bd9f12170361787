/*
 * Marks one tournament match as active by sending a body holding true to the match's active-state
 * endpoint.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchActiveBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

internal suspend fun setMatchActive(api: TournamentsApi, clubId: Int, tournamentId: Int, m: TournamentMatchDto) {
    // setMatchInactive calls this same endpoint with false.
    api.setMatchActive(clubId, tournamentId, m.id, TournamentMatchActiveBody(true))
}
