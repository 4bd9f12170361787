/*
 * Looks up one team-data fetch job by id through the myTischtennis API and returns its envelope.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MyTtFetchJobEnvelopeDto

internal suspend fun fetchTeamDataJob(
    dependencies: AppDependencies,
    jobId: String
): MyTtFetchJobEnvelopeDto = dependencies.myTischtennisApi.getFetchTeamDataJob(jobId)
