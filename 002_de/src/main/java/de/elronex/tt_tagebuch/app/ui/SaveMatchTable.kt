/*
 * Assigns a table number to a tournament match off the main thread and reports failure through
 * onError. It then clears the saving flag and reloads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMatchTable(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: TournamentMatchDto,
    nt: Int?,
    onError: (String?) -> Unit,
    savingTable: MutableState<Boolean>,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            sendMatchTable(api, clubId, tournamentId, m, nt)
        }
    }.onFailure { e ->
        onError(e.message)
    }
    // Cleared after success or a caught failure, so the flag does not stay set.
    savingTable.value = false
    onReload()
}
