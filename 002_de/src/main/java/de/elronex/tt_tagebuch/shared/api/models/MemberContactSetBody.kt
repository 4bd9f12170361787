/*
 * Serializable body for setting one member contact; omitted flags decode as false and parentName
 * as null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberContactSetBody(
    val type: String,
    val value: String,
    val isParent: Boolean = false,
    val parentName: String? = null,
    val isPrimary: Boolean = false,
)
