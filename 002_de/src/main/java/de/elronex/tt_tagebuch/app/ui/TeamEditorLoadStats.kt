/*
 * Fetches league player statistics for a club, league and season on the IO dispatcher into Compose
 * state, with a loading flag set around the call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.LeaguePlayerStatDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadPlayerStats(
    loadingStats: MutableState<Boolean>,
    dependencies: AppDependencies,
    clubId: Int,
    lid: Int,
    seasonId: Int,
    playerStats: MutableState<List<LeaguePlayerStatDto>>,
) {
    loadingStats.value = true
    // Any failure is swallowed, so the previous list stays in place.
    runCatching {
        playerStats.value = withContext(Dispatchers.IO) {
            dependencies.matchesApi.getLeaguePlayerStats(clubId, lid, seasonId)
        }
    }
    loadingStats.value = false
}
