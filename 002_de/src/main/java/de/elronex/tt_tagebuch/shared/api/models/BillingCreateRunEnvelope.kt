/*
 * Holds a create-run reply; every field has a default, so absent keys decode as false or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingCreateRunEnvelope(
    val success: Boolean = false,
    val run: BillingRunDto? = null,
    val error: String? = null
)
