/*
 * Serializable location record whose four text fields each fall back to their defaults when
 * absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleLocationDto(
    val name: String = "",
    val address: String = "",
    val city: String = "",
    val zip: String = "",
)
