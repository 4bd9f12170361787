package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddInternalParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto

/** Internen Teilnehmer hinzufügen. */
internal suspend fun addInternalParticipant(
	api: TournamentsApi,
	clubId: Int,
	member: Member,
	tournamentId: Int,
): List<TournamentParticipantRowDto> = api.addInternalParticipant(
	TournamentAddInternalParticipantBody(
		clubId = clubId,
		classId = null,
		participant = member.id,
		tournamentId = tournamentId,
	),
)
