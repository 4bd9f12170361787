/*
 * Serializable data class carrying the club, tournament and pool ids as plain integers.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ResetTournamentPoolBody(
    val clubId: Int,
    val tournamentId: Int,
    val poolId: Int,
)
