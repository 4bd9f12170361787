/*
 * Serializable quick member change result; all three fields default to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberQuickMutationResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: String? = null,
)
