/*
 * Sends the finish-match request on the IO dispatcher and passes any caught throwable's message,
 * which may be null, to onError.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun finishMatchAndReload(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    dto: TournamentMatchDto,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    try {
        withContext(Dispatchers.IO) {
            finishMatchRequest(api, clubId, tournamentId, dto)
        }
    } catch (e: Throwable) {
        onError(e.message)
    }
    // This sits outside the try block, so the reload runs after a success and after a caught
    // failure alike.
    onReload()
}
