package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so payloads missing keys still decode; an absent id becomes 0.
 */
@Serializable
data class PredefinedActivityDto(
    val id: Int = 0,
    val name: String? = null,
    val code: String? = null,
    val duration: Int? = null,
    val durationText: String? = null,
    @Serializable(with = FlexibleNullableDrawingDataSerializer::class)
    val drawingData: String? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val excludeFromStats: Boolean? = null,
)
