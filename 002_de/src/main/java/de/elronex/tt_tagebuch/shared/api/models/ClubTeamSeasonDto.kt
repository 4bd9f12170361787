/*
 * Holds a club team's season label with an optional id.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so an empty JSON object decodes.
 */
@Serializable
data class ClubTeamSeasonDto(
    val id: Int? = null,
    val season: String = "",
)
