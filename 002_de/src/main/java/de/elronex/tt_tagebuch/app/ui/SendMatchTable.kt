/*
 * Sends a table assignment for one match and leaves errors for saveMatchTable to catch.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchTableBody

internal suspend fun sendMatchTable(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
    nt: Int?,
) {
    // nt may be null and is passed into the body unchanged.
    api.setMatchTable(clubId, tournamentId, m.id, TournamentMatchTableBody(nt))
}
