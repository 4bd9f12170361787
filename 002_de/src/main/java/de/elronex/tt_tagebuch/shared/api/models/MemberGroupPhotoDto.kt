package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only id is required; title, description and imageUrl decode as null when absent.
 */
@Serializable
data class MemberGroupPhotoDto(
    val id: Int,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
)
