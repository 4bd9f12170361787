/*
 * Aggregate training attendance figures for kotlinx serialization; every field has a default, so
 * absent keys decode to zero or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingStatsOverview(
    val activeMembersCount: Int = 0,
    val totalParticipants12Months: Int = 0,
    val averageParticipants12Months: Double = 0.0,
    val attendanceRate12Months: Double = 0.0,
    val inactiveMembersCount: Int = 0,
    val bestTrainingDay: TrainingStatsDay? = null,
)
