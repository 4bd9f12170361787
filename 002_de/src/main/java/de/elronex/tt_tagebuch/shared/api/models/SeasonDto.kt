/*
 * Serializable season entry pairing a numeric id with its season label, each with a default when
 * absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SeasonDto(
    val id: Int = 0,
    val season: String = "",
)
