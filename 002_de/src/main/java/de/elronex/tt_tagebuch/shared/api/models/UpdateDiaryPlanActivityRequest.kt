/*
 * Request body for editing a diary plan activity; all six fields are nullable and default to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDiaryPlanActivityRequest(
    val predefinedActivityId: Int? = null,
    val customActivityName: String? = null,
    val duration: Int? = null,
    val durationText: String? = null,
    val orderId: Int? = null,
    val groupId: Int? = null
)
