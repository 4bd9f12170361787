/*
 * Serializable triple of diary date, member and tag ids; all three must be present when decoding.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryMemberTagMutationBody(
    val diaryDateId: Int,
    val memberId: Int,
    val tagId: Int
)
