/*
 * Saves an edited set result for a tournament match on the IO dispatcher and reports any failure
 * through onError. It then resets the shared Compose edit state and requests a reload.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMatchSet(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    matchIdToEdit: Int,
    setToEdit: Int,
    normalized: String,
    onError: (String?) -> Unit,
    editingSet: MutableState<Pair<Int, Int>?>,
    editInput: MutableState<String>,
    matches: List<TournamentMatchDto>,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            // Blocking work stays on Dispatchers.IO, while the MutableState writes below resume on
            // the caller's context once withContext returns.
            saveMatchSetResults(matches, setToEdit, api, clubId, tournamentId, matchIdToEdit, normalized)
        }
    }.onFailure { e ->
        onError(e.message)
    }
    // The set editor is closed and the list reloaded whether or not saving succeeded.
    editingSet.value = null
    editInput.value = ""
    onReload()
}
