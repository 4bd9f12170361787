/*
 * Builds the add-class body from the current form state and sends it for the given club and
 * tournament. It returns the created class as the API gives it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.AddTournamentClassBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto

internal suspend fun addTournamentClassRequest(
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    newName: MutableState<String>,
    newDoubles: MutableState<Boolean>,
): TournamentClassDto {
    return api.addTournamentClass(
        clubId = clubId,
        tournamentId = tournamentId,
        body = AddTournamentClassBody(
            name = newName.value.trim(),
            isDoubles = newDoubles.value,
        ),
    )
}
