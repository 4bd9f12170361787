/*
 * Serializable user record whose fields all have defaults, so JSON lacking any key still decodes.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class PendingUserDto(
    val id: Int = 0,
    val email: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
)
