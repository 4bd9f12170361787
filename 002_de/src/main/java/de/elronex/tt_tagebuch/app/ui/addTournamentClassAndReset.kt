/*
 * Submits a new tournament class from the form state on the IO dispatcher and passes any failure
 * message to onError. It then hides and clears the form and calls onReload.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.shared.api.TournamentsApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addTournamentClassAndReset(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    newName: MutableState<String>,
    newDoubles: MutableState<Boolean>,
    showAdd: MutableState<Boolean>,
    onError: (String?) -> Unit,
    onReload: () -> Unit,
) {
    // The add form is reset and the list reloaded even when the request fails.
    runCatching {
        withContext(Dispatchers.IO) {
            addTournamentClassRequest(api, clubId, tournamentId, newName, newDoubles)
        }
    }.onFailure { onError(it.message) }
    // This runs after withContext returns, back on the caller's context. The created class that
    // the request returns is discarded.
    showAdd.value = false
    newName.value = ""
    newDoubles.value = false
    onReload()
}
