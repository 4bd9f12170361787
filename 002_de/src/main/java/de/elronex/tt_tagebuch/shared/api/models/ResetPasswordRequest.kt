/*
 * Serializable request that pairs a token string with a password string.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(val token: String, val password: String)
