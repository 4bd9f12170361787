/*
 * Serializable request whose only content is the integer orderId for a diary plan activity.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDiaryPlanActivityOrderRequest(
    val orderId: Int,
)
