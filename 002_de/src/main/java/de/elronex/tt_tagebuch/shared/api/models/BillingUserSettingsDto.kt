/*
 * Serializable billing settings holding three optional values, each of which decodes to null when
 * missing from the input.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingUserSettingsDto(
    val lastHourlyRate: Double? = null,
    val lastSelfRecipientName: String? = null,
    val lastLocationText: String? = null,
)
