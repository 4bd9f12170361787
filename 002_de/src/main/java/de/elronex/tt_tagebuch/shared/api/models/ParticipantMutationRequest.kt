/*
 * Serializable request body naming one member and one diary date; both ids are required.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantMutationRequest(
    val diaryDateId: Int,
    val memberId: Int,
)
