/*
 * Describes one group activity as a kotlinx-serializable record, nesting a predefined activity
 * summary.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding input that omits any key still succeeds.
 */
@Serializable
data class GroupActivitySummary(
    val id: Int? = null,
    val orderId: Int? = null,
    val groupId: Int? = null,
    val duration: Int? = null,
    val durationText: String? = null,
    val groupPredefinedActivity: PredefinedActivitySummary? = null,
    @Serializable(with = FlexibleNullableDrawingDataSerializer::class)
    val drawingData: String? = null
)
