/*
 * Serializable request payload carrying lineup assignments plus the lineup half as text.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamLineupUpdateBody(
    val assignments: List<TeamLineupAssignmentItem>,
    val lineupHalf: String,
)
