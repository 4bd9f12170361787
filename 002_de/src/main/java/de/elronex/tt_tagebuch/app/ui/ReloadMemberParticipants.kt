/*
 * Adds one member to a tournament by calling addInternalParticipant on the IO dispatcher, passes
 * any failure's message to onError, and then always calls onReload on the caller's context.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reloadMemberParticipants(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    m: Member,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    // The message handed to onError may be null, because Throwable.message is nullable.
    runCatching {
        withContext(Dispatchers.IO) {
            addInternalParticipant(api, clubId, m, tournamentId)
        }
    }.onFailure { t -> onError(t.message) }
    // Reload runs whether or not the request failed.
    onReload()
}
