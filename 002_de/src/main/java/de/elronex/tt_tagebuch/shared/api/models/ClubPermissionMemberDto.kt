/*
 * Holds one club member's permission record for kotlinx.serialization, with role, owner and
 * approval flags and raw JSON permission objects.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only userId is required; absent fields take their defaults, so approved is true unless the
 * payload sends false or null.
 */
@Serializable
data class ClubPermissionMemberDto(
    val userId: Int,
    val user: PermissionUserRefDto? = null,
    val role: String = "",
    val isOwner: Boolean = false,
    val approved: Boolean? = true,
    val permissions: JsonObject? = null,
    val effectivePermissions: JsonObject? = null,
)
