/*
 * Serializable role, owner flag and free-form JSON permissions; an absent permissions field
 * decodes to an empty object.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class UserClubPermissions(
    val role: String,
    val isOwner: Boolean,
    val permissions: JsonObject = JsonObject(emptyMap()),
)
