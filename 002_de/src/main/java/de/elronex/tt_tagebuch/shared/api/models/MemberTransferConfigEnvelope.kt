/*
 * Serializable member transfer config envelope; success defaults to false, other fields to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberTransferConfigEnvelope(
    val success: Boolean = false,
    val config: MemberTransferConfigDto? = null,
    val message: String? = null,
    val error: String? = null,
)
