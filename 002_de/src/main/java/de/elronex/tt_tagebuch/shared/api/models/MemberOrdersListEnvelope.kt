/*
 * Response wrapper for a list of orders; a missing success or orders field decodes as false or an
 * empty list.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberOrdersListEnvelope(
    val success: Boolean = false,
    val orders: List<MemberOrderDto> = emptyList(),
)
