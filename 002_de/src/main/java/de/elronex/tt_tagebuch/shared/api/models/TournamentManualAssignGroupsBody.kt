/*
 * Serializable request body with club and tournament ids, a list of group assignment entries
 * defaulting to empty, and optional group count and maximum group size.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentManualAssignGroupsBody(
    val clubId: Int,
    val tournamentId: Int,
    val assignments: List<ManualGroupAssignmentEntry> = emptyList(),
    val numberOfGroups: Int? = null,
    val maxGroupSize: Int? = null,
)
