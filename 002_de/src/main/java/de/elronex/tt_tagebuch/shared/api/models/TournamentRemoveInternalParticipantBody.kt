/*
 * Holds club, tournament and participant IDs as plain integers, serialized together by
 * kotlinx.serialization.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentRemoveInternalParticipantBody(
    val clubId: Int,
    val tournamentId: Int,
    val participantId: Int,
)
