package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only id is required; a missing name decodes as an empty string.
 */
@Serializable
data class DiaryTag(
    val id: Int,
    val name: String = "",
)
