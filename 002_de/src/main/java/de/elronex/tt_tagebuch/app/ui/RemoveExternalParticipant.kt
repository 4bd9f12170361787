/*
 * Wraps the club, the tournament and the row's id into a removal body and sends it to the API;
 * exceptions reach the caller.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.RemoveExternalTournamentParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto

/** Externen Teilnehmer entfernen. */
internal suspend fun removeExternalParticipant(
	api: TournamentsApi,
	clubId: Int,
	tournamentId: Int,
	e: TournamentExternalParticipantRowDto,
) {
	// Only the id is read from the row DTO; its other fields are not sent.
	api.removeExternalParticipant(
		RemoveExternalTournamentParticipantBody(
			clubId = clubId,
			tournamentId = tournamentId,
			participantId = e.id,
		),
	)
}
