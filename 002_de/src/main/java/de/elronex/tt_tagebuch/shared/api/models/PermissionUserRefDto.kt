/*
 * Serializable reference to a user by numeric id and email.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Default values let deserialization succeed when id or email is absent.
 */
@Serializable
data class PermissionUserRefDto(
    val id: Int = 0,
    val email: String = ""
)
