/*
 * Data carrier for one weekday time slot, serialized with kotlinx.serialization.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits fields.
 */
@Serializable
data class TrainingTimeDto(
    val id: Int = 0,
    val trainingGroupId: Int? = null,
    val weekday: Int = 0,
    val startTime: String = "",
    val endTime: String = "",
    val sortOrder: Int = 0,
)
