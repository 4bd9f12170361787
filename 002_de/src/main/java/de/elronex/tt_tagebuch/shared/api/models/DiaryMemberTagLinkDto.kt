/*
 * Serializable link of a member, a diary date and a tag; only id is required, and missing fields
 * decode as null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryMemberTagLinkDto(
    val id: Int,
    val memberId: Int? = null,
    val diaryDateId: Int? = null,
    val tagId: Int? = null,
    val tag: DiaryTagNested? = null
)
