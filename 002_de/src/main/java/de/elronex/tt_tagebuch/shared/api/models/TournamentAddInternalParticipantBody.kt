/*
 * Serializable payload naming a club and participant; classId and tournamentId default to null
 * when omitted.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentAddInternalParticipantBody(
    val clubId: Int,
    val classId: Int? = null,
    val participant: Int,
    val tournamentId: Int? = null,
)
