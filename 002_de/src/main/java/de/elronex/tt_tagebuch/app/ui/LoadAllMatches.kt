/*
 * Fetches one tournament's matches for a club by passing both ids straight to the API.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

/**
 * No filtering or sorting is applied to the returned list.
 */
internal suspend fun loadAllMatches(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
): List<TournamentMatchDto> = api.listMatches(clubId, tournamentId)
