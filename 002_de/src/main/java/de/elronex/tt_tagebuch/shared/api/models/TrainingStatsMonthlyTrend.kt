/*
 * Holds one monthly trend entry of training statistics, encoded and decoded with kotlinx
 * serialization.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when the input omits it.
 */
@Serializable
data class TrainingStatsMonthlyTrend(
    val key: String = "",
    val label: String = "",
    val trainingCount: Int = 0,
    val participantCount: Int = 0,
    val averageParticipants: Double = 0.0
)
