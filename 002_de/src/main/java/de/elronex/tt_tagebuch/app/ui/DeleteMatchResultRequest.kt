/*
 * Wraps one delete-match-result call to the tournaments API in an object that is built with all
 * its arguments and then invoked.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteMatchResultBody

internal class DeleteMatchResultRequest(
    private val api: TournamentsApi,
    private val clubId: Int,
    private val tournamentId: Int,
    private val matchIdToDelete: Int,
    private val setToDelete: Int,
) {
    /**
     * Packs the four stored values into one body in constructor order; any exception from the API
     * call reaches the caller.
     */
    suspend operator fun invoke() {
        api.deleteMatchResult(
            TournamentDeleteMatchResultBody(
                clubId,
                tournamentId,
                matchIdToDelete,
                setToDelete,
            ),
        )
    }
}
