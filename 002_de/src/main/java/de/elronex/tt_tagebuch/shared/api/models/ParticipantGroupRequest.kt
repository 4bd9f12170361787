package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * groupId has no default, so a null is still sent as "groupId": null.
 */
@Serializable
data class ParticipantGroupRequest(
    val groupId: Int?,
)
