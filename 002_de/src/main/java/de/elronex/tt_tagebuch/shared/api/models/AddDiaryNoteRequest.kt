/*
 * Serializable request body that pairs a diary date id with note content.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AddDiaryNoteRequest(
    val diaryDateId: Int,
    val content: String,
)
