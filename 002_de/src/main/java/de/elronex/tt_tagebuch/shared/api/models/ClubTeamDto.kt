/*
 * Holds one club team as a serializable data class, with nested league and season objects.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only id must be present when decoding; any absent property takes its default, such as an empty
 * name, clubId 0, or null.
 */
@Serializable
data class ClubTeamDto(
    val id: Int,
    val name: String = "",
    val clubId: Int = 0,
    val leagueId: Int? = null,
    val seasonId: Int? = null,
    val myTischtennisTeamId: String? = null,
    val teamGender: String? = null,
    val teamAgeGroup: String? = null,
    val plannedLeagueName: String? = null,
    val league: ClubTeamLeagueDto? = null,
    val season: ClubTeamSeasonDto? = null,
)
