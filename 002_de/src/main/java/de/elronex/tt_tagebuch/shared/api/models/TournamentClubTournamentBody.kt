/*
 * Serializable payload pairing a club id with a tournament id.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentClubTournamentBody(
    val clubId: Int,
    val tournamentId: Int,
)
