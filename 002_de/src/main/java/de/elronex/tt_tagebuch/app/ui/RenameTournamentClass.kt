/*
 * Saves a new class name on the IO dispatcher; a failure's message goes to onError, and onReload
 * runs either way.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun renameTournamentClass(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	c: TournamentClassDto,
	name: MutableState<String>,
	onError: (String?) -> Unit,
	onReload: () -> Unit,
) {
	runCatching {
		withContext(Dispatchers.IO) {
			// A blank name is sent as null, and the updated class returned here is discarded.
			updateTournamentClassName(api, clubId, tournamentId, c, name)
		}
	}
		.onFailure { onError(it.message) }
	onReload()
}
