/*
 * Serializable request body whose only field is a password string.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountRequest(
    val password: String,
)
