/*
 * Fetches the scheduler last-executions envelope for one club from apiLogsApi and returns it
 * unchanged, without touching any state.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.SchedulerLastExecutionsEnvelopeDto

internal suspend fun loadSchedulerLastExecutions(
    dependencies: AppDependencies,
    clubId: Int,
): SchedulerLastExecutionsEnvelopeDto = dependencies.apiLogsApi.getSchedulerLastExecutions(clubId)
