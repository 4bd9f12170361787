/*
 * Serializable holder of just two integer IDs, club and tournament.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentStartKnockoutBody(
    val clubId: Int,
    val tournamentId: Int,
)
