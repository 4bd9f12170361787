/*
 * Runs the start request on Dispatchers.IO through runStartKnockout and turns any thrown exception
 * into a nullable message for onError instead of rethrowing it.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** K.O.-Phase starten, Fehler melden und danach Turnier neu laden. */
internal suspend fun CoroutineScope.reloadAfterStartKnockout(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    runCatching {
        withContext(Dispatchers.IO) {
            runStartKnockout(api, clubId, tournamentId)
        }
    }.onFailure { e ->
        onError(e.message)
    }
    // Runs on both paths, so a failed start is still followed by a refresh, right after onError.
    onReload()
}
