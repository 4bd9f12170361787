/*
 * Deletes knockout matches on the IO dispatcher, hands any failure message to onError, then calls
 * onReload whether or not the deletion succeeded.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.reloadAfterDeleteKnockout(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    // The exception is not rethrown, and its message may be null.
    runCatching {
        withContext(Dispatchers.IO) {
            runDeleteKnockout(api, clubId, tournamentId)
        }
    }.onFailure { e -> onError(e.message) }
    // Runs after both success and failure.
    onReload()
}
