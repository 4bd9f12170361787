/*
 * Serializable model of a training cancellation; every field has a default, so JSON missing any
 * field still decodes.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingCancellationDto(
    val id: Int = 0,
    val clubId: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val date: String? = null,
    val reason: String? = null,
)
