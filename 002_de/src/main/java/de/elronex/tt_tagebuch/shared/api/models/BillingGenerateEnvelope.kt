/*
 * Generation reply holding only an outcome flag and an error text, both defaulted when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingGenerateEnvelope(
    val success: Boolean = false,
    val error: String? = null
)
