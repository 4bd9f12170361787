/*
 * Serializable body pairing a training group id with an integer weekday and start and end time
 * strings.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateTrainingTimeBody(
    val trainingGroupId: Int,
    val weekday: Int,
    val startTime: String,
    val endTime: String,
)
