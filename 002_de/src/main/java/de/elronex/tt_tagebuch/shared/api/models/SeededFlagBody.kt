/*
 * Serializable wrapper for a single seeded flag, which has no default, so decoding fails if it is
 * absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SeededFlagBody(
    val seeded: Boolean,
)
