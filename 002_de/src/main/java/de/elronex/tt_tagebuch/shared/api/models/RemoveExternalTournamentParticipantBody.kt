/*
 * Serializable data class carrying the club, tournament and participant ids as plain integers.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class RemoveExternalTournamentParticipantBody(
    val clubId: Int,
    val tournamentId: Int,
    val participantId: Int,
)
