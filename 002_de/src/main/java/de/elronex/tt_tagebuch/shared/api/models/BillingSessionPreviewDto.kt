/*
 * Serializable session preview of date, times and duration in hours; every field is nullable and
 * defaults to null when missing.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class BillingSessionPreviewDto(
    val date: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val durationHours: Double? = null,
)
