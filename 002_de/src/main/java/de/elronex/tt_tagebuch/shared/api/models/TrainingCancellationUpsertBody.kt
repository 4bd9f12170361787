/*
 * Serializable request body with required start and end dates and an optional reason.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingCancellationUpsertBody(
    val startDate: String,
    val endDate: String,
    val reason: String? = null,
)
