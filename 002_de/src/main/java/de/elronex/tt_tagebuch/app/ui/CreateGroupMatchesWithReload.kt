/*
 * Creates group matches on the IO dispatcher, passes any failure's message to onError, and then
 * calls onReload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createGroupMatchesWithReload(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            createGroupMatchesRequest(api, clubId, tournamentId)
        }
    }.onFailure { onError(it.message) }
    // This runs after success and failure alike, so a reload follows every attempt, even a failed
    // one.
    onReload()
}
