/*
 * Serializable league-table row; only teamId is required, so absent fields decode to zero or empty
 * strings.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class LeagueTableRowDto(
    val teamId: Int,
    val teamName: String = "",
    val setsWon: Int = 0,
    val setsLost: Int = 0,
    val matchPoints: String = "",
    val tablePoints: String = "",
    val pointRatio: String = "",
)
