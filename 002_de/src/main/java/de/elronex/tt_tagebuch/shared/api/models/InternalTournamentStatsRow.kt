/*
 * Carries one stats row of an id, first and last name, point total, tournament count and average
 * as a serializable value.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any key.
 */
@Serializable
data class InternalTournamentStatsRow(
    val memberId: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val totalPoints: Double? = null,
    val tournamentCount: Int? = null,
    val averagePoints: Double? = null,
)
