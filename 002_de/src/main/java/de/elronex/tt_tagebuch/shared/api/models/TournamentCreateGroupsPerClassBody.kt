/*
 * Serializable club and tournament ids with per-key group counts, defaulting to an empty map.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentCreateGroupsPerClassBody(
    val clubId: Int,
    val tournamentId: Int,
    val groupsPerClass: Map<String, Int> = emptyMap(),
)
