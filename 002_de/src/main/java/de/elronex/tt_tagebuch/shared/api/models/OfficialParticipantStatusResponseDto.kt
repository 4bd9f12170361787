/*
 * Decodes a response with a success flag, an optional id and an optional snapshot; absent fields
 * take their defaults.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialParticipantStatusResponseDto(
    val success: Boolean = false,
    val id: Int? = null,
    val status: OfficialParticipantStatusSnapshotDto? = null,
)
