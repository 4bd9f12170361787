/*
 * Serializable league option with an id, a name that defaults to empty, and an optional season id.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClubLeagueOptionDto(
    val id: Int,
    val name: String = "",
    val seasonId: Int? = null,
)
