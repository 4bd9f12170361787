/*
 * Serializable payload that carries only a single Boolean approved flag.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserApprovedBody(
    val approved: Boolean
)
