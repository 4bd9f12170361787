/*
 * Marks a tournament match finished through the API on the IO dispatcher, passes any failure's
 * message to onError, then asks for a reload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentFinishMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class SaveMatchResultTask(
    private val onReload: () -> Unit,
    private val api: TournamentsApi,
    private val clubId: Int,
    private val tournamentId: Int,
    private val match: TournamentMatchDto,
    private val onError: (String?) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Errors are caught, not rethrown, so onReload runs whether or not the finish call
        // succeeded.
        runCatching {
            withContext(Dispatchers.IO) { api.finishMatch(TournamentFinishMatchBody(clubId, tournamentId, match.id)) }
        }.onFailure { e -> onError(e.message) }
        onReload()
    }
}
