/*
 * Serializable order fields for a request body; all six are required, since none has a default
 * value.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberOrderPatchBody(
    val item: String,
    val status: String,
    val cost: Double,
    val paidAmount: Double,
    val budget: Double,
    val paidConfirmed: Boolean,
)
