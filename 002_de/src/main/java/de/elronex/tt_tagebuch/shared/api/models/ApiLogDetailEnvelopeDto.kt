/*
 * Envelope for a log detail response: a success flag plus an optional payload.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Missing JSON keys deserialize to the defaults, false and null.
 */
@Serializable
data class ApiLogDetailEnvelopeDto(
    val success: Boolean = false,
    val data: ApiLogDetailDto? = null,
)
