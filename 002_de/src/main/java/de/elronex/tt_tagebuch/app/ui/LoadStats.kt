/*
 * Loads a member's activity statistics and recent participations concurrently and writes them into
 * two Compose state holders, the statistics list first and the participation list second.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun loadStats(dependencies: AppDependencies, clubId: Int, member: Member, statsList: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto>>, statsLastParticipations: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto>>) {
    // coroutineScope waits for both async fetches; if either throws, the other is cancelled and
    // the exception reaches the caller, possibly after statsList was already updated.
    coroutineScope {
        val allStatsD = async { fetchAllStats(dependencies, clubId, member) }
        val recentD = async { fetchRecentParticipations(dependencies, clubId, member) }
        statsList.value = allStatsD.await()
        statsLastParticipations.value = recentD.await()
    }
}
