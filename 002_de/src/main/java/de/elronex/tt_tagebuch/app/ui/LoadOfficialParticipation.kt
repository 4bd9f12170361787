package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto

/**
 * Fetch the official tournament participation summary of a club.
 */
internal suspend fun loadOfficialParticipation(
    dependencies: AppDependencies,
    clubId: Int,
): Result<List<OfficialParticipationBucketDto>> = runCatching {
    // Errors thrown while fetching the summary become a failed Result, not propagated.
    dependencies.officialTournamentsReadManager.fetchParticipationSummary(clubId)
}
