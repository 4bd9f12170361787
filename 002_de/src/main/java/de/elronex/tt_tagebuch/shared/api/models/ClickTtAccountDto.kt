/*
 * Holds one click-TT account as a kotlinx-serializable record; every field defaults to null, so
 * JSON missing any key still decodes.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Login and audit timestamps stay raw strings, with no date parsing here.
 */
@Serializable
data class ClickTtAccountDto(
    val id: Int? = null,
    val userId: Int? = null,
    val username: String? = null,
    val savePassword: Boolean? = null,
    val lastLoginAttempt: String? = null,
    val lastLoginSuccess: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
