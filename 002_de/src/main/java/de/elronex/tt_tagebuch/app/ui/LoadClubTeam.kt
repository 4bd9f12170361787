/*
 * Fetches the club team held in the UI state again by its id; team.value must be non-null or the
 * call throws.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

private suspend fun loadClubTeam(dependencies: AppDependencies, team: MutableState<ClubTeamDto?>): ClubTeamDto =
    dependencies.clubTeamsApi.getClubTeam(team.value!!.id)
