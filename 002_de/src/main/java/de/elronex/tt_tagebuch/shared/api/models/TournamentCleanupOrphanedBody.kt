/*
 * Serializable body with a club id and a tournament id; neither has a default, so both must be
 * present to decode.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentCleanupOrphanedBody(
    val clubId: Int,
    val tournamentId: Int
)
