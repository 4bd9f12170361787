/*
 * Suspends on updateTournament with the club id, tournament id and metadata body, and returns the
 * updated detail. Nothing here catches exceptions; ReloadAllLambda catches them and runs this on
 * IO.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody

internal object UpdateTournamentMetaLambda {

    suspend operator fun invoke(
        api: TournamentsApi,
        clubId: Int,
        tournamentId: Int,
        body: UpdateTournamentMetaBody,
    ): InternalTournamentDetailDto =
        api.updateTournament(clubId, tournamentId, body)
}
