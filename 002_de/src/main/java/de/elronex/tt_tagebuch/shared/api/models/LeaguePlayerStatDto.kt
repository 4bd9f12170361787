/*
 * Carries one member's league statistics as a kotlinx-serializable value, with season, first-half
 * and second-half totals.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Decoding needs only memberId; absent names become empty and absent totals become zero.
 */
@Serializable
data class LeaguePlayerStatDto(
    val memberId: Int,
    val firstName: String = "",
    val lastName: String = "",
    val totalSeason: Int = 0,
    val totalFirstHalf: Int = 0,
    val totalSecondHalf: Int = 0,
)
