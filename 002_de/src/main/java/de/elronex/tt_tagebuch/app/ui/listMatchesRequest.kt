/*
 * Fetches the matches of one tournament in one club, passing both ids positionally and returning
 * the API's list as is.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

internal suspend fun listMatchesRequest(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
): List<TournamentMatchDto> {
    return api.listMatches(clubId, tournamentId)
}
