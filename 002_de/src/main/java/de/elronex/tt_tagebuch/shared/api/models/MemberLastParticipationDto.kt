/*
 * Serializable record of a member's last participation, with the date kept as text; missing fields
 * decode to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MemberLastParticipationDto(
    val activityName: String? = null,
    val activityFullName: String? = null,
    val date: String? = null,
    val diaryDateId: Int? = null,
)
