/*
 * Serializable wrapper pairing a success flag with billing templates; absent fields decode as
 * false and an empty list.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingTemplatesEnvelope(
    val success: Boolean = false,
    val templates: List<BillingTemplateDto> = emptyList(),
)
