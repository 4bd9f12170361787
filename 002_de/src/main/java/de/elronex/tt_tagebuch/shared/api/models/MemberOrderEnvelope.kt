/*
 * Response wrapper for one member order, where missing fields decode as success false and order
 * null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberOrderEnvelope(
    val success: Boolean = false,
    val order: MemberOrderDto? = null,
)
