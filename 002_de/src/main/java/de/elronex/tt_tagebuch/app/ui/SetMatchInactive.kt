/*
 * Marks one tournament match as inactive by sending a body holding false to the match's
 * active-state endpoint.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchActiveBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

internal suspend fun setMatchInactive(api: TournamentsApi, clubId: Int, tournamentId: Int, m: TournamentMatchDto) {
    // setMatchActive calls this same endpoint with true.
    api.setMatchActive(clubId, tournamentId, m.id, TournamentMatchActiveBody(false))
}
