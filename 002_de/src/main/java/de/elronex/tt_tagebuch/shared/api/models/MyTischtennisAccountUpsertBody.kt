/*
 * Serializable request body holding an account email, an optional password and two boolean flags
 * that default to off.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only email is required, and kotlinx serialization leaves out default-valued fields unless the
 * Json instance sets encodeDefaults.
 */
@Serializable
data class MyTischtennisAccountUpsertBody(
    val email: String,
    val password: String? = null,
    val savePassword: Boolean = false,
    val autoUpdateRatings: Boolean = false,
    val userPassword: String? = null
)
