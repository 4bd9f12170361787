/*
 * Runs removeExternalParticipant on the IO dispatcher and hands a failure's possibly null message
 * to onError. It then calls onReload after either outcome.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeExternalParticipantWithReload(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	dto: TournamentExternalParticipantRowDto,
	onReload: () -> Unit,
	onError: (String?) -> Unit,
) {
	try {
		withContext(Dispatchers.IO) {
			removeExternalParticipant(
				api = api,
				clubId = clubId,
				tournamentId = tournamentId,
				e = dto,
			)
		}
	} catch (t: Throwable) {
		onError(t.message)
	}
	// Reached after success and after a handled failure, so the list reloads either way.
	onReload()
}
