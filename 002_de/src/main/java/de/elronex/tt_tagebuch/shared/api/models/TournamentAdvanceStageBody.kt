/*
 * Serializable request body moving a club's tournament between stages, where the source stage
 * defaults to 1 and the target stage defaults to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentAdvanceStageBody(
    val clubId: Int,
    val tournamentId: Int,
    val fromStageIndex: Int? = 1,
    val toStageIndex: Int? = null,
)
