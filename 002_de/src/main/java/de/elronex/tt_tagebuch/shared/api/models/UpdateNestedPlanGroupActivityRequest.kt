/*
 * Serializable request body for updating a nested plan group activity; every field is nullable and
 * defaults to null, so any subset can be given.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNestedPlanGroupActivityRequest(
    val predefinedActivityId: Int? = null,
    val duration: Int? = null,
    val durationText: String? = null,
    val orderId: Int? = null,
    val groupId: Int? = null
)
