/*
 * Serializable body that needs only username; absent password fields decode as null, and
 * savePassword as false.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClickTtAccountUpsertBody(
    val username: String,
    val password: String? = null,
    val savePassword: Boolean = false,
    val userPassword: String? = null,
)
