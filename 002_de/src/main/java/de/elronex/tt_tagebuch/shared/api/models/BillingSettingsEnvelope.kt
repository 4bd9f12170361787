/*
 * Serializable wrapper pairing a success flag with optional billing settings; absent fields decode
 * as false and null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingSettingsEnvelope(
    val success: Boolean = false,
    val settings: BillingUserSettingsDto? = null,
)
