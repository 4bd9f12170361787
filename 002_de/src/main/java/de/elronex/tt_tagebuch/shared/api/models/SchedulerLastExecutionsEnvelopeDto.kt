/*
 * Wraps the last-executions payload with a success flag; omitted JSON keys default to false and
 * null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SchedulerLastExecutionsEnvelopeDto(
    val success: Boolean = false,
    val data: SchedulerLastExecutionsDataDto? = null,
)
