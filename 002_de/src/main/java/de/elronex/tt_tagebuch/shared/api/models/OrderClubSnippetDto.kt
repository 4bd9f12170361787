package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The name defaults to null, so a club snippet without it still decodes.
 */
@Serializable
data class OrderClubSnippetDto(
    val name: String? = null,
)
