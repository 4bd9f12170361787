/*
 * Carries one team document's metadata as a value that kotlinx serialization can encode and
 * decode.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Decoding needs only id; any other absent field takes its default here.
 */
@Serializable
data class TeamDocumentDto(
    val id: Int,
    val fileName: String = "",
    val originalFileName: String = "",
    val documentType: String = "",
    val clubTeamId: Int? = null,
    val createdAt: String? = null,
    val mimeType: String? = null
)
