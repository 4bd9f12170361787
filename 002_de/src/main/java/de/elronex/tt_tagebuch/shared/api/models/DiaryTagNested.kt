package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a nested tag missing any key still decodes.
 */
@Serializable
data class DiaryTagNested(
    val id: Int? = null,
    val name: String? = null,
    val label: String? = null,
)
