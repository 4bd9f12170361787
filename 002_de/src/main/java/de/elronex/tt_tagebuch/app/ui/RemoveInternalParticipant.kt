/*
 * Removes one participant row from a tournament with a single API call on the IO dispatcher. A
 * thrown error is caught and its message goes to onError. onReload is then called in either case,
 * so the caller refreshes its list after a success and after a failure alike.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentRemoveInternalParticipantBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeInternalParticipant(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    p: TournamentParticipantRowDto,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    // runCatching turns the exception into a Result, so removeInternalParticipant itself does not
    // throw to its caller.
    runCatching {
        withContext(Dispatchers.IO) {
            // The body takes only the row's id from the participant, next to the club and
            // tournament ids.
            api.removeInternalParticipant(
                TournamentRemoveInternalParticipantBody(
                    clubId,
                    tournamentId,
                    p.id,
                ),
            )
        }
    }.onFailure { t -> onError(t.message) }
    // Reload runs whether or not the request failed.
    onReload()
}
