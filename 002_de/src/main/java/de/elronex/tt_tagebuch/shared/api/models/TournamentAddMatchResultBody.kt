/*
 * Serializable request body naming a club's tournament match and giving the result text for one
 * set.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentAddMatchResultBody(
    val clubId: Int,
    val tournamentId: Int,
    val matchId: Int,
    val set: Int,
    val result: String,
)
