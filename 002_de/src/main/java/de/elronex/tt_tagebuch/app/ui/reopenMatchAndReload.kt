/*
 * Reopens one match on the IO dispatcher and passes any failure message to onError. It then calls
 * onReload, so the caller's list is refreshed after every attempt.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reopenMatchAndReload(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
    onError: (String?) -> Unit,
    onReload: () -> Unit,
) {
    // Errors are reported, but the list is reloaded either way.
    runCatching {
        withContext(Dispatchers.IO) {
            reopenMatchRequest(api, clubId, tournamentId, m)
        }
    }.onFailure { onError(it.message) }
    onReload()
}
