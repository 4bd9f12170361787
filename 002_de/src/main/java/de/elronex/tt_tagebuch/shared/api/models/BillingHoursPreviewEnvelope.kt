/*
 * Carries a billing-hours preview result: a success flag, an optional hours total and per-session
 * previews.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to their defaults: false, null or an empty list.
 */
@Serializable
data class BillingHoursPreviewEnvelope(
    val success: Boolean = false,
    val computedHoursTotal: Double? = null,
    val sessions: List<BillingSessionPreviewDto> = emptyList(),
)
