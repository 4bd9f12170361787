/*
 * Every field has a default, so JSON with missing keys still decodes; a missing userId becomes 0
 * and the other fields become null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class PendingUserClubJoinDto(
    val id: Int? = null,
    val userId: Int = 0,
    val clubId: Int? = null,
    val user: PendingUserDto? = null,
)
