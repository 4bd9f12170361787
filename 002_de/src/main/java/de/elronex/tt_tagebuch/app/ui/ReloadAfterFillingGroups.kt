/*
 * Fills the tournament groups on the IO dispatcher and reports any failure's message, which may be
 * null, before it triggers a reload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reloadAfterFillingGroups(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    runCatching {
        // The participant rows returned by the fill call are discarded here.
        withContext(Dispatchers.IO) { fillTournamentGroups(api, clubId, tournamentId) }
    }.onFailure { onError(it.message) }
    // This is reached even after onError has run.
    onReload()
}
