/*
 * Serializable request body for creating a planned activity under the diary date identified by
 * diaryDateId.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only diaryDateId has no default, so decoding fails without it, while every other field may be
 * absent.
 */
@Serializable
data class CreateDiaryPlanActivityRequest(
    val diaryDateId: Int,
    val activity: String = "",
    val predefinedActivityId: Int? = null,
    val duration: Int? = null,
    val durationText: String? = null,
    val isTimeblock: Boolean = false,
    val groupId: Int? = null
)
