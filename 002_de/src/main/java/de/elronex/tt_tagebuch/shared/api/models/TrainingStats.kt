/*
 * Bundles aggregated training statistics into one kotlinx-serializable value made of counts, lists
 * of nested statistic records and two nested summary objects.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, decoding succeeds when any field is absent, yielding empty
 * lists, zero counts or default-constructed nested objects.
 */
@Serializable
data class TrainingStats(
    val members: List<TrainingStatsMember> = emptyList(),
    val trainingsCount12Months: Int = 0,
    val trainingsCount3Months: Int = 0,
    val trainingDays: List<TrainingStatsDay> = emptyList(),
    val overview: TrainingStatsOverview = TrainingStatsOverview(),
    val weekdayStats: List<TrainingStatsWeekdayBucket> = emptyList(),
    val monthlyTrend: List<TrainingStatsMonthlyTrend> = emptyList(),
    val memberDistribution: TrainingStatsMemberDistribution = TrainingStatsMemberDistribution(),
)
