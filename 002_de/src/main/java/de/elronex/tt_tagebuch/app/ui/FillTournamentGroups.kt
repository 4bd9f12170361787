package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto

/** Aufruf unter Dispatchers.IO. */
internal suspend fun fillTournamentGroups(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
): List<TournamentParticipantRowDto> =
    api.fillGroups(TournamentClubTournamentBody(clubId, tournamentId))
