/*
 * Serializable note whose id is required, while content and createdAt default to null when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryNote(
    val id: Int,
    val content: String? = null,
    val createdAt: String? = null,
)
