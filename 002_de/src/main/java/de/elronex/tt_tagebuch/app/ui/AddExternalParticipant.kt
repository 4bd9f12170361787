/*
 * Adds an external participant with trimmed names on the IO dispatcher, then closes the dialog,
 * clears both name fields and reloads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.AddExternalTournamentParticipantBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addExternalParticipantAndReload(
    onReload: () -> Unit,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    extFirst: MutableState<String>,
    extLast: MutableState<String>,
    onError: (String?) -> Unit,
    extDialog: MutableState<Boolean>,
) {
    // Exceptions are caught, so only their message, possibly null, reaches onError.
    runCatching {
        withContext(Dispatchers.IO) {
            api.addExternalParticipant(
                AddExternalTournamentParticipantBody(
                    clubId,
                    tournamentId,
                    null,
                    extFirst.value.trim(),
                    extLast.value.trim(),
                ),
            )
        }
    }.onFailure { onError(it.message) }
    // This also runs after a failure, so the dialog closes, the fields clear and the reload
    // happens even on error.
    extDialog.value = false
    extFirst.value = ""
    extLast.value = ""
    onReload()
}
