/*
 * Finishes one tournament match on the server off the main thread and passes any failure message
 * to onError.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun finishMatch(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            sendFinishMatch(api, clubId, tournamentId, m)
        }
    }.onFailure { e ->
        onError(e.message)
    }
    // Reached after success or a caught failure alike.
    onReload()
}
