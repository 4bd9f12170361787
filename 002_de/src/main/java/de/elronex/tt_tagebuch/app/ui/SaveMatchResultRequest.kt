/*
 * Wraps one add-match-result call to the tournaments API for a single set of a match in an object
 * that is then invoked.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddMatchResultBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

private class SaveMatchResultRequest(
    private val api: TournamentsApi,
    private val clubId: Int,
    private val tournamentId: Int,
    private val match: TournamentMatchDto,
    private val nextSet: Int,
    private val normalized: String,
) {
    /**
     * Only match.id is read from the match; nextSet and normalized pass into the body unchanged,
     * and errors reach the caller.
     */
    suspend operator fun invoke() {
        api.addMatchResult(
            TournamentAddMatchResultBody(
                clubId,
                tournamentId,
                match.id,
                nextSet,
                normalized,
            ),
        )
    }
}
