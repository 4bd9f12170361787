/*
 * Runs a match-result delete on the IO dispatcher through DeleteMatchResultRequest, passes any
 * failure's message to onError, then clears the confirmation state and asks for a reload.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteMatchResultTask(
    private val onReload: () -> Unit,
    private val api: TournamentsApi,
    private val clubId: Int,
    private val tournamentId: Int,
    private val matchIdToDelete: Int,
    private val setToDelete: Int,
    private val onError: (String?) -> Unit,
    private val confirmDelete: MutableState<Pair<Int, Int>?>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Failures are caught here rather than thrown, so the state reset and the reload below run
        // whether the delete succeeds or fails.
        runCatching {
            withContext(Dispatchers.IO) {
                DeleteMatchResultRequest(api, clubId, tournamentId, matchIdToDelete, setToDelete)()
            }
        }.onFailure { e -> onError(e.message) }
        // Close the confirmation dialog whether or not the delete succeeded
        confirmDelete.value = null
        onReload()
    }
}
