/*
 * Serializable request body that pairs two players, each given by a type and id, with seeded
 * defaulting to false.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateTournamentPairingBody(
    val player1Type: String,
    val player1Id: Int,
    val player2Type: String,
    val player2Id: Int,
    val seeded: Boolean? = false,
)
