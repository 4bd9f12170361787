/*
 * Serializable record of one image linked to a member; every field defaults to null when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberImageDto(
    val id: Int? = null,
    val memberId: Int? = null,
    val fileName: String? = null,
    val sortOrder: Int? = null,
    val url: String? = null,
)
