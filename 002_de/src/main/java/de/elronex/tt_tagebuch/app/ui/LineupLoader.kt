/*
 * Fetches a club team's lineup rows from clubTeamsApi, using whatever half the Compose state holds
 * when called.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto

internal suspend fun loadLineup(
    dependencies: AppDependencies,
    id: Int,
    lineupHalf: androidx.compose.runtime.MutableState<String>
): List<ClubTeamLineupRowDto> {
    return dependencies.clubTeamsApi.getLineup(id, lineupHalf.value)
}
