/*
 * Serializable request body for adding an activity to a group within a club's diary date plan.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The four optional fields default to null, so callers may leave them out when constructing the
 * request.
 */
@Serializable
data class AddDiaryPlanGroupActivityRequest(
    val clubId: Int,
    val diaryDateId: Int,
    val groupId: Int,
    val activity: String,
    val predefinedActivityId: Int? = null,
    val timeblockId: Int? = null,
    val duration: Int? = null,
    val durationText: String? = null,
)
