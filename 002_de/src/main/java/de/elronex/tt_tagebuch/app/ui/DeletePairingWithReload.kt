/*
 * Runs deletePairing on the IO dispatcher and passes any failure's message to onError. It calls
 * onReload afterwards, whether the deletion succeeded or failed.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deletePairingWithReload(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	id: Int,
	onReload: () -> Unit,
	onError: (String?) -> Unit,
) {
	try {
		withContext(Dispatchers.IO) {
			deletePairing(
				api = api,
				clubId = clubId,
				tournamentId = tournamentId,
				id = id,
			)
		}
	} catch (t: Throwable) {
		// The message may be null when the exception carries none.
		onError(t.message)
	}
	onReload()
}
