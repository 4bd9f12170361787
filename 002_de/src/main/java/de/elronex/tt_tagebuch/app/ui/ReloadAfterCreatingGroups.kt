/*
 * Creates empty groups on the IO dispatcher and reports any failure's message, which may be null,
 * before it triggers a reload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reloadAfterCreatingGroups(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    n: Int?,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) { createEmptyTournamentGroups(api, clubId, tournamentId, n) }
    }.onFailure { onError(it.message) }
    // This runs after both success and failure, on the caller's dispatcher.
    onReload()
}
