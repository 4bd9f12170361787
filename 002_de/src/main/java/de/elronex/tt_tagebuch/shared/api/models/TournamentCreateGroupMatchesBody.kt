/*
 * Serializable club and tournament ids, plus an optional classId that defaults to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentCreateGroupMatchesBody(
    val clubId: Int,
    val tournamentId: Int,
    val classId: Int? = null,
)
