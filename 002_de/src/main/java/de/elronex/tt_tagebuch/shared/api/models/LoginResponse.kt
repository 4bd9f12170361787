/*
 * Holds the single token string decoded from a serialized login reply.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String,
)
