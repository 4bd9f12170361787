/*
 * Carries one training group between app and API, with its ordering, preset flags, schedule times
 * and member summaries.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills in absent JSON keys instead of
 * failing to decode.
 */
@Serializable
data class TrainingGroupDto(
    val id: Int = 0,
    val clubId: Int? = null,
    val name: String = "",
    val sortOrder: Int = 0,
    val excludeFromQuickDiaryCreate: Boolean = false,
    val isPreset: Boolean = false,
    val presetType: String? = null,
    val trainingTimes: List<TrainingTimeDto> = emptyList(),
    val members: List<TrainingGroupMemberBrief> = emptyList()
)
