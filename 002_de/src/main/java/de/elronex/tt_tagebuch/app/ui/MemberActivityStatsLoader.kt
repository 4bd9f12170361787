/*
 * Fetches one member's activity statistics in a club through the members manager; any thrown
 * failure yields an empty list, so callers cannot tell an error from no data.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto

internal class MemberActivityStatsLoader(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val member: Member,
    private val activityPeriod: MutableState<String>,
) {
    suspend fun load(): List<MemberActivityStatDto> =
        runCatching {
            dependencies.membersManager.memberActivityStats(
                clubId,
                member.id,
                activityPeriod.value,
            )
        }.getOrDefault(emptyList())
}
