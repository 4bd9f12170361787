/*
 * Serializable body carrying an action for one member in one competition; every field is required.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialParticipantStatusBody(
    val competitionId: Int,
    val memberId: Int,
    val action: String,
)
