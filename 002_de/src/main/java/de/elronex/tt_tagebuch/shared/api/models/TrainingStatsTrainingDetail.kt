/*
 * Serializable record of one training entry; every field has a default, so decoding tolerates
 * missing keys, giving id 0 and null strings.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingStatsTrainingDetail(
    val id: Int = 0,
    val date: String? = null,
    val activityName: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
)
