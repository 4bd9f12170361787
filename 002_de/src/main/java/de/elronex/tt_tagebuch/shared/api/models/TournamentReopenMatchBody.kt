/*
 * Carries club, tournament and match integer IDs as one kotlinx-serializable object.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentReopenMatchBody(
    val clubId: Int,
    val tournamentId: Int,
    val matchId: Int,
)
