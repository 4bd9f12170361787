/*
 * Wraps a single gaveUp boolean as a kotlinx-serializable body.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * gaveUp has no default, so decoding fails when the field is missing.
 */
@Serializable
data class GaveUpFlagBody(val gaveUp: Boolean)
