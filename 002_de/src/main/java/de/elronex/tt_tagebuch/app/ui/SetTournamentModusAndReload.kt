/*
 * Turns a boolean UI state into the mode string "groups" or "knockout" and sends it to the
 * tournaments API with the group count and size.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.SetTournamentModusBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the tournament mode on the IO dispatcher, reports a failure and always reloads afterwards.
internal suspend fun setTournamentModusAndReload(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    numGroups: Int,
    groupSize: Int,
    isGroupMode: MutableState<Boolean>,
    onError: (String?) -> Unit,
    onReload: () -> Unit,
) {
    // runCatching turns a thrown exception into a failed Result, so the message goes to onError
    // instead of escaping the coroutine.
    runCatching {
        // withContext runs the request off the caller's dispatcher and resumes on the original
        // context before onReload runs.
        withContext(Dispatchers.IO) {
            api.setModus(
                SetTournamentModusBody(
                    clubId,
                    tournamentId,
                    if (isGroupMode.value) "groups" else "knockout",
                    numGroups,
                    groupSize,
                ),
            )
        }
    }.onFailure { e -> onError(e.message) }
        .also { onReload() }
}
