/*
 * Serializable body with one field, the role string, for a role update.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserRoleBody(
    val role: String,
)
