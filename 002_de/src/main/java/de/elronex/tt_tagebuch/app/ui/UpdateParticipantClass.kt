/*
 * Sets or clears a participant's class through one API call on the IO dispatcher. A failure's
 * message goes to onError, and onReload runs afterwards either way. The request is built from the
 * caller's ids plus the id of the participant row.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateParticipantClassBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateParticipantClass(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    p: TournamentParticipantRowDto,
    classId: Int?,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            // classId is passed through unchanged, so null reaches the body as is; the body's
            // second argument is always false here.
            api.updateParticipantClass(
                clubId,
                tournamentId,
                p.id,
                UpdateParticipantClassBody(classId, false),
            )
        }
    }.onFailure { t -> onError(t.message) }
    // Reload runs whether or not the request failed.
    onReload()
}
