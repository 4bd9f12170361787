/*
 * Serializable summary of a predefined activity, with optional identifiers, image references,
 * drawing data and image summaries.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any key, and drawingData goes
 * through its own serializer.
 */
@Serializable
data class PredefinedActivitySummary(
    val id: Int? = null,
    val name: String? = null,
    val code: String? = null,
    val imageLink: String? = null,
    val imageUrl: String? = null,
    @Serializable(with = FlexibleNullableDrawingDataSerializer::class)
    val drawingData: String? = null,
    val images: List<PredefinedActivityImageSummary> = emptyList()
)
