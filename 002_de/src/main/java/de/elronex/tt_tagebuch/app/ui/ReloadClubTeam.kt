/*
 * Refetches the club team held in the state by its id; a null state makes !! throw before any
 * request.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

internal suspend fun reloadClubTeam(
    dependencies: AppDependencies,
    team: MutableState<ClubTeamDto?>
): ClubTeamDto = dependencies.clubTeamsApi.getClubTeam(team.value!!.id)
