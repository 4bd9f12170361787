/*
 * Serializable request body holding club, tournament, participant and group numbers, plus an
 * external flag.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing isExternal field falls back to false.
 */
@Serializable
data class AssignParticipantToGroupBody(
    val clubId: Int,
    val tournamentId: Int,
    val participantId: Int,
    val groupNumber: Int,
    val isExternal: Boolean = false,
)
