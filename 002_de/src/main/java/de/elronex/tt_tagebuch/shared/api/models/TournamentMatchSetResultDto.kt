/*
 * Serializable result of one set; when absent, set defaults to zero and both point counts to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentMatchSetResultDto(
    val set: Int = 0,
    val pointsPlayer1: Int? = null,
    val pointsPlayer2: Int? = null,
)
