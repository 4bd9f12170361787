/*
 * Serializable data holding a required team name plus optional league, season, gender, age-group
 * and planned-league values.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Decoding needs name to be present; any of the other keys may be missing and then become null.
 */
@Serializable
data class ClubTeamCreateBody(
    val name: String,
    val leagueId: Int? = null,
    val seasonId: Int? = null,
    val teamGender: String? = null,
    val teamAgeGroup: String? = null,
    val plannedLeagueName: String? = null
)
