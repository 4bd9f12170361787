/*
 * Holds one scheduler job's last-run outcome (status, timing, counts, error text, per-team
 * details) for kotlinx.serialization.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes; an absent teamDetails
 * becomes an empty list.
 */
@Serializable
data class SchedulerJobBlockDto(
    val lastRun: String? = null,
    val success: Boolean? = null,
    val executionTime: Int? = null,
    val updatedCount: Int? = null,
    val fetchedCount: Int? = null,
    val errorMessage: String? = null,
    val teamDetails: List<SchedulerTeamDetailDto> = emptyList(),
)
