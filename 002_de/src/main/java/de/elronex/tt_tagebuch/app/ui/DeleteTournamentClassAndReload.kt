/*
 * Deletes a tournament class on the IO dispatcher and passes any failure's message to onError.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteTournamentClassAndReload(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	c: TournamentClassDto,
	onError: (String?) -> Unit,
	onReload: () -> Unit,
) {
	runCatching {
		withContext(Dispatchers.IO) {
			deleteTournamentClass(api, clubId, tournamentId, c)
		}
	}
		.onFailure { onError(it.message) }
	// Runs after success and failure alike, because runCatching keeps the exception from
	// propagating.
	onReload()
}
