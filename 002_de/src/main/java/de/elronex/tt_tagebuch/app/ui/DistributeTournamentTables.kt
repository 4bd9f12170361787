/*
 * Requests a table distribution for one tournament on the IO dispatcher, then fills the three
 * Compose states that drive a result dialog. The dialog's match list comes straight from the
 * response when its first updated match carries player data; otherwise all matches are reloaded
 * and filtered to the updated ids. Failures pass the exception message to onError, and onReload
 * runs afterwards either way.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun distributeTournamentTables(
    onReload: () -> Unit,
    onError: (String?) -> Unit,
    tr: (String, String) -> String,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    showDistributedDialog: androidx.compose.runtime.MutableState<Boolean>,
    distributedMatches: androidx.compose.runtime.MutableState<List<TournamentMatchDto>>,
    distributedMessage: androidx.compose.runtime.MutableState<String>
) {
    runCatching {
        val dto = withContext(Dispatchers.IO) {
            distributeTablesRequest(api, clubId, tournamentId)
        }
        when {
            // Keine Updates, aber ggf. eine Info-Message
            dto.updated.isEmpty() -> {
                showDistributedDialog.value = true
                distributedMatches.value = emptyList()
                // The server message wins; the translated default text is used only when the
                // message is null.
                distributedMessage.value = dto.message
                    ?: tr(
                        "tournaments.tablesDistributed",
                        "Tische wurden verteilt."
                    )
            }
            // Updates kamen direkt mit Spielerinfos -> nimm sie sofort
            dto.updated.firstOrNull()?.let { it.player1 != null || it.player2 != null } == true -> {
                // Only the first updated entry is checked, so the whole list is shown as returned.
                distributedMatches.value = dto.updated
                showDistributedDialog.value = true
            }
            else -> {
                // Updates kamen nur als IDs -> lade alle Spiele als Fallback
                val all = withContext(Dispatchers.IO) {
                    loadAllMatches(api, clubId, tournamentId)
                }
                // For example, updated ids {4, 7} keep only matches 4 and 7 from the full list, in
                // the order they were loaded.
                val updatedIds = dto.updated.map { it.id }.toSet()
                distributedMatches.value = all.filter { it.id in updatedIds }
                showDistributedDialog.value = true
            }
        }
    }.onFailure { ex ->
        onError(ex.message)
    }
    onReload()
}
