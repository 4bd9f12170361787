/*
 * Serializable record tying a participantId to a diaryDateActivityId under its own id.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DiaryMemberActivityLink(
    val id: Int,
    val diaryDateActivityId: Int,
    val participantId: Int
)
