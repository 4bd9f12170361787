package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentClassBody

/** Speichert den geänderten Wettbewerbsnamen auf dem Server und liefert die aktualisierte Klasse zurück. */
internal suspend fun updateTournamentClassName(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	c: TournamentClassDto,
	name: MutableState<String>,
): TournamentClassDto =
	api.updateTournamentClass(
		clubId,
		tournamentId,
		c.id,
		UpdateTournamentClassBody(name.value.ifBlank { null }),
	)
