/*
 * Serializable update for a tournament pairing in which every field defaults to null, so a caller
 * fills in only the values it sets.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTournamentPairingBody(
    val player1Type: String? = null,
    val player1Id: Int? = null,
    val player2Type: String? = null,
    val player2Id: Int? = null,
    val seeded: Boolean? = null,
    val groupId: Int? = null,
)
