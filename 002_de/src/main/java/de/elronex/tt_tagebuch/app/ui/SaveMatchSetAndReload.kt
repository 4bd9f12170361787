/*
 * Calls saveMatchSet with the index i on the IO dispatcher and forwards a failure's message to
 * onError, then triggers onReload.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMatchSetAndReload(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    dto: TournamentMatchDto,
    i: Int,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    try {
        withContext(Dispatchers.IO) {
            saveMatchSet(api, clubId, tournamentId, dto, i)
        }
    } catch (e: Throwable) {
        onError(e.message)
    }
    // This runs whether or not saveMatchSet threw, so the caller reloads in both cases.
    onReload()
}
