/*
 * Carries tournament statistics: an optional period, a tournament count, age class options, and
 * absolute and average ranking rows.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, absent fields take their defaults, so missing lists decode as empty
 * and a missing count as zero.
 */
@Serializable
data class InternalTournamentStatsDto(
    val months: Int? = null,
    val fromDate: String? = null,
    val tournamentCount: Int = 0,
    val ageClassOptions: List<InternalTournamentStatsAgeOption> = emptyList(),
    val absoluteRanking: List<InternalTournamentStatsRow> = emptyList(),
    val averageRanking: List<InternalTournamentStatsRow> = emptyList(),
)
