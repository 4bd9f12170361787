/*
 * Serializable reply whose success defaults to false and id to null when missing.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialUpsertParticipationResponseDto(
    val success: Boolean = false,
    val id: Int? = null,
)
