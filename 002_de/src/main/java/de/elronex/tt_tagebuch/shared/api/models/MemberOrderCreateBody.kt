/*
 * Request body for creating a member order, where only item is required and the rest default to
 * requested, unpaid and zero-cost.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberOrderCreateBody(
    val item: String,
    val status: String = "requested",
    val cost: Double = 0.0,
    val paidAmount: Double = 0.0,
    val budget: Double = 0.0,
    val paidConfirmed: Boolean = false,
)
