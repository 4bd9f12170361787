/*
 * Immutable summary: participant total and average, attendance rate, and a nullable best training
 * day.
 */
package de.elronex.tt_tagebuch.app.stats

import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsDay

data class FilteredOverview(
    val totalParticipants: Int,
    val averageParticipants: Double,
    val attendanceRate: Double,
    val bestTrainingDay: TrainingStatsDay?,
)
