/*
 * Serializable request body that attaches note content to a member on a diary date.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AddDiaryMemberNoteBody(
    val memberId: Int,
    val diaryDateId: Int,
    val content: String,
)
