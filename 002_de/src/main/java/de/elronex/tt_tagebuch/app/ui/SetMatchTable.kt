package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchTableBody

/** Setzt die Tisch-Zuordnung einer Begegnung. */
internal suspend fun setMatchTable(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	m: TournamentMatchDto,
	table: Int,
): Unit =
	api.setMatchTable(clubId, tournamentId, m.id, TournamentMatchTableBody(table))
