/*
 * Serializable holder for one team name, which falls back to its default when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleTeamNameDto(
    val name: String = "",
)
