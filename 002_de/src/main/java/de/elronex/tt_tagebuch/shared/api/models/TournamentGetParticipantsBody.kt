/*
 * Serializable request body naming a club and tournament, with an optional class id that defaults
 * to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentGetParticipantsBody(
    val clubId: Int,
    val tournamentId: Int,
    val classId: Int? = null,
)
