package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Both names default to null, so a member snippet missing either key still decodes.
 */
@Serializable
data class OrderMemberSnippetDto(
    val firstName: String? = null,
    val lastName: String? = null,
)
