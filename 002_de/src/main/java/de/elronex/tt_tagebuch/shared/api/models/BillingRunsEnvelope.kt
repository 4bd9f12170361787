/*
 * Serializable wrapper pairing a success flag with billing runs; either field falls back to its
 * default when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingRunsEnvelope(
    val success: Boolean = false,
    val runs: List<BillingRunDto> = emptyList(),
)
