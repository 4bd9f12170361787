/*
 * Serializable request payload carrying the list of participant ids to add.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AddMemberActivityParticipantsBody(
    val participantIds: List<Int>,
)
