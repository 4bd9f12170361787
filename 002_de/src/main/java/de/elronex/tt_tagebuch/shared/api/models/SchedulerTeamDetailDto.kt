/*
 * Serializable record of one club team's scheduler result; kotlinx serialization decodes absent
 * fields as zero, null or false.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SchedulerTeamDetailDto(
    val clubTeamId: Int = 0,
    val teamName: String? = null,
    val success: Boolean = false,
    val lastRun: String? = null,
)
