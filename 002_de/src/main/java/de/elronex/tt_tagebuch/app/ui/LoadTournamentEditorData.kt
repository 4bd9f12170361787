/*
 * Loads everything the tournament editor needs in one suspend call: the tournament, its classes,
 * internal and external participants, matches and groups.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetExternalParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetParticipantsBody

internal suspend fun loadTournamentEditorData(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
): TournamentEditorLoadResult {
    // The six requests run one after another, and an exception from any of them ends the load with
    // no partial result.
    val d = api.getTournament(clubId, tournamentId)
    val c = api.listTournamentClasses(clubId, tournamentId)
    val p = api.listInternalParticipants(TournamentGetParticipantsBody(clubId, tournamentId, null))
    val e = api.listExternalParticipants(TournamentGetExternalParticipantsBody(clubId, tournamentId, null))
    val m = api.listMatches(clubId, tournamentId)
    val g = api.getGroups(clubId, tournamentId)
    // The arguments are positional, so their order must match the result constructor.
    return TournamentEditorLoadResult(d, c, p, e, m, g)
}
