/*
 * Serializable contact entry of a member; only type is required, and every other property has a
 * default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input and then take those default values.
 */
@Serializable
data class MemberContactDto(
    val id: Int? = null,
    val memberId: Int? = null,
    val type: String,
    val value: String = "",
    val isParent: Boolean = false,
    val parentName: String? = null,
    val isPrimary: Boolean = false,
)
