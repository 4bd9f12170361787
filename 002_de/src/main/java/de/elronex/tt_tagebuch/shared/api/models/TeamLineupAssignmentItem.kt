/*
 * Serializable pairing of a member id with an integer position; decoding requires both fields.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamLineupAssignmentItem(
    val memberId: Int,
    val position: Int
)
