/*
 * Serializable request body carrying the club, tournament and match IDs.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentFinishMatchBody(
    val clubId: Int,
    val tournamentId: Int,
    val matchId: Int,
)
