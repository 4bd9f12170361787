/*
 * Holds one order history entry decoded with kotlinx.serialization; every field defaults to null,
 * so entries with absent keys still decode.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberOrderHistoryEntryDto(
    val id: Int? = null,
    val status: String? = null,
    val changedAt: String? = null,
    val cost: Double? = null,
    val paidAmount: Double? = null,
    val budget: Double? = null,
    val paidConfirmed: Boolean? = null,
)
