/*
 * Serializable payload whose permissions are an untyped JsonObject, so its keys pass through
 * unchecked.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class UpdateUserCustomPermissionsBody(
    val permissions: JsonObject
)
