/*
 * Serializable note record in which only id is required.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when those keys are missing.
 */
@Serializable
data class DiaryMemberNoteDto(
    val id: Int,
    val memberId: Int? = null,
    val diaryDateId: Int? = null,
    val content: String? = null,
    val createdAt: String? = null
)
