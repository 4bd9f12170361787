/*
 * Serializable summary of an image, with every field optional and defaulting to null when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * drawingData is decoded by FlexibleNullableDrawingDataSerializer rather than the plain String
 * serializer.
 */
@Serializable
data class PredefinedActivityImageSummary(
    val id: Int? = null,
    val imagePath: String? = null,
    @Serializable(with = FlexibleNullableDrawingDataSerializer::class)
    val drawingData: String? = null
)
