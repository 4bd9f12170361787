/*
 * Passes the club, tournament and pairing id straight to the API; errors propagate.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi

/** Paarung löschen. */
internal suspend fun deletePairing(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	id: Int,
) {
	api.deletePairing(clubId, tournamentId, id)
}
