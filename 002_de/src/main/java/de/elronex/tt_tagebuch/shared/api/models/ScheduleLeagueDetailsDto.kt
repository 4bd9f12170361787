/*
 * Serializable holder for one league name, which falls back to its default when absent from input.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleLeagueDetailsDto(
    val name: String = "",
)
