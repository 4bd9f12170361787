/*
 * Serializable payload pairing a weekday number with start and end times as text.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTrainingTimeBody(
    val weekday: Int,
    val startTime: String,
    val endTime: String
)
