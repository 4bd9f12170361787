/*
 * Runs setMatchActive on the IO dispatcher, passes the message of any thrown exception to onError,
 * then always calls onReload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setMatchActiveAndReload(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) { setMatchActive(api, clubId, tournamentId, m) }
    }.onFailure { onError(it.message) }
    // This runs after onError on failure too, so the data reloads even when the change was
    // rejected.
    onReload()
}
