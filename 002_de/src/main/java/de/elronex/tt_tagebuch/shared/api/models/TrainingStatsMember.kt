/*
 * Holds one member's training statistics as a serializable record: participation counts and rate,
 * last training, missed weeks, and the member's training groups and details.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding, because every other property has a default, so input that
 * lacks those keys still decodes with zeros, empty strings, false, nulls or empty lists.
 */
@Serializable
data class TrainingStatsMember(
    val id: Int,
    val firstName: String = "",
    val lastName: String = "",
    val birthDate: String? = null,
    val ttr: Int? = null,
    val qttr: Int? = null,
    val participation12Months: Int = 0,
    val participation3Months: Int = 0,
    val participationTotal: Int = 0,
    val participationRate12Months: Double = 0.0,
    val lastTraining: String? = null,
    val lastTrainingTs: Long = 0L,
    val missedTrainingWeeks: Int = 0,
    val notInTraining: Boolean = false,
    val trainingGroups: List<TrainingStatsTrainingGroup> = emptyList(),
    val trainingDetails: List<TrainingStatsTrainingDetail> = emptyList(),
)
