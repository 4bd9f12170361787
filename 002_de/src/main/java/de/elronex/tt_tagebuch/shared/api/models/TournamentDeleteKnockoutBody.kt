/*
 * Serializable club and tournament ids plus an optional class id, null by default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentDeleteKnockoutBody(
    val clubId: Int,
    val tournamentId: Int,
    val classId: Int? = null,
)
