/*
 * Models the payload of last executions for two scheduler jobs, rating updates and match results;
 * a missing JSON key leaves its block null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SchedulerLastExecutionsDataDto(
    @SerialName("rating_updates")
    val ratingUpdates: SchedulerJobBlockDto? = null,
    @SerialName("match_results")
    val matchResults: SchedulerJobBlockDto? = null,
)
