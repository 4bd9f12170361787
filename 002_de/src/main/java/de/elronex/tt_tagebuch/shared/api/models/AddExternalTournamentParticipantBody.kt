package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Adds a player from outside the club to a tournament; a null classId leaves the class open.
 */
@Serializable
data class AddExternalTournamentParticipantBody(
    val clubId: Int,
    val tournamentId: Int,
    val classId: Int? = null,
    val firstName: String,
    val lastName: String,
)
