/*
 * Holds four integer identifiers serialized together as one body object.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Property names become serialized keys, so renaming one changes the format.
 */
@Serializable
data class TournamentDeleteMatchResultBody(
    val clubId: Int,
    val tournamentId: Int,
    val matchId: Int,
    val set: Int,
)
