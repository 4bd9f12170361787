/*
 * Resets groups on the IO dispatcher and passes a failure's message, which may be null, to onError
 * before calling onReload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resetGroupsWithReload(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            resetGroupsRequest(api, clubId, tournamentId)
        }
    }.onFailure { onError(it.message) }
    // This is called every time, after any error callback, on the caller's context rather than on
    // IO.
    onReload()
}
