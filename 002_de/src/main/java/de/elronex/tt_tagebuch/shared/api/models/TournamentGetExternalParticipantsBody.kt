package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Request-Body zum Abrufen externer Turnierteilnehmer.
 * classId: optional, Standard null.
 */
@Serializable
data class TournamentGetExternalParticipantsBody(
    val clubId: Int,
    val tournamentId: Int,
    val classId: Int? = null,
)
