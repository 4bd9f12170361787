/*
 * Wraps the club id, tournament id and optional n into one request body for the API's empty-group
 * call.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupsBody

internal suspend fun createEmptyTournamentGroups(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    n: Int?,
) {
    // n is passed on unchanged, null included.
    api.createEmptyGroups(TournamentCreateGroupsBody(clubId, tournamentId, n))
}
