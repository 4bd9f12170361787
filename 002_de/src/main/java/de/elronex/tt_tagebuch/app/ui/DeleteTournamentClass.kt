package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto

/** Löscht die Klasse auf dem Server. */
internal suspend fun deleteTournamentClass(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	c: TournamentClassDto,
): Unit =
	api.deleteTournamentClass(clubId, tournamentId, c.id)
