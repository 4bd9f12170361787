package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Training statistics for a single weekday.
 */
@Serializable
data class TrainingStatsWeekdayBucket(
    val weekday: String = "",
    val weekdayIndex: Int = 0,
    val trainingCount: Int = 0,
    val participantCount: Int = 0,
    val averageParticipants: Double = 0.0,
)
