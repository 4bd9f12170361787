/*
 * Serializable model of one activity entry on a diary date, optionally a time block, with its plan
 * group, predefined activity and drawing.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Defaults let fields missing from the input decode as zero, false, null or an empty list.
 */
@Serializable
data class DiaryDateActivityItem(
    val id: Int,
    val orderId: Int = 0,
    val isTimeblock: Boolean = false,
    val duration: Int? = null,
    val durationText: String? = null,
    val groupId: Int? = null,
    val planGroup: DiaryPlanGroupSummary? = null,
    val predefinedActivity: PredefinedActivitySummary? = null,
    @Serializable(with = FlexibleNullableDrawingDataSerializer::class) val drawingData: String? = null,
    val groupActivities: List<GroupActivitySummary> = emptyList(),
)
