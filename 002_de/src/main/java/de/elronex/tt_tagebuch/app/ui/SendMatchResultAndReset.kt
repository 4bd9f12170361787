/*
 * Sends a result through sendMatchResult off the main thread and reports a failure's message via
 * onError. It then clears the input and reloads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendMatchResultAndReset(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    dto: TournamentMatchDto,
    nextSet: Int,
    r: String,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
    resultInput: MutableState<String>,
) {
    try {
        withContext(Dispatchers.IO) {
            sendMatchResult(api, clubId, tournamentId, dto, nextSet, r)
        }
    } catch (e: Throwable) {
        onError(e.message)
    }
    // The input is cleared after a failed send as well, so the typed text is not kept. This
    // happens before onReload.
    resultInput.value = ""
    onReload()
}
