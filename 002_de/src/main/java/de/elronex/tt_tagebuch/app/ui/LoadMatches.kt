package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

/**
 * Fetch league matches for a specific club via the matches API.
 */
internal suspend fun loadMatches(
    dependencies: AppDependencies,
    clubId: Int,
): Result<List<ScheduleMatchDto>> = runCatching {
    // Only clubId is passed; any thrown exception returns as a failed Result.
    dependencies.matchesApi.listMatchesForLeagues(clubId)
}
