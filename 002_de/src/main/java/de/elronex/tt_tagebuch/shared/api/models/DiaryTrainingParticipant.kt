/*
 * Serializable record tying a member to a diary date; attendance status, group and notes may be
 * absent and default to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryTrainingParticipant(
    val id: Int,
    val diaryDateId: Int,
    val memberId: Int,
    val attendanceStatus: String? = null,
    val groupId: Int? = null,
    val notes: String? = null,
)
