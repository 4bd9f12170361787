package de.elronex.tt_tagebuch.shared.models

import kotlinx.serialization.Serializable

/**
 * Login answer as read by AuthRepository and LoginScreenModel; every field has a default, so a
 * response that omits one still decodes.
 */
@Serializable
data class LoginResponse(
    val success: Boolean = false,
    val token: String? = null,
    val error: String? = null,
)
