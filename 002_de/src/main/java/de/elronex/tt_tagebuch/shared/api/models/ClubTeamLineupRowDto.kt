/*
 * Holds one lineup entry that ties a member to a club team.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only memberId has no default, so JSON lacking it fails to decode.
 */
@Serializable
data class ClubTeamLineupRowDto(
    val id: Int? = null,
    val clubTeamId: Int? = null,
    val memberId: Int,
    val lineupHalf: String? = null,
    val position: Int = 0,
    val member: Member? = null,
)
