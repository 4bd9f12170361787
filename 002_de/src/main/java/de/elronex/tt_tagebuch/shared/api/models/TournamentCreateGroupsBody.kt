/*
 * Serializable club and tournament ids, plus a numberOfGroups that defaults to null when not
 * given.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentCreateGroupsBody(
    val clubId: Int,
    val tournamentId: Int,
    val numberOfGroups: Int? = null,
)
