/*
 * Serializable text note linking a user to a diary date by id.
 */
package de.elronex.tt_tagebuch.shared.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryNote(
    val id: Int,
    val diaryDateId: Int,
    val content: String,
    val userId: Int
)
