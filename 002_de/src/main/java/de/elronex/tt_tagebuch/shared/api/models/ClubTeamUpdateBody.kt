/*
 * Serializable club team update body whose fields all default to null, so callers set only the
 * values they supply.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClubTeamUpdateBody(
    val name: String? = null,
    val leagueId: Int? = null,
    val seasonId: Int? = null,
    val teamGender: String? = null,
    val teamAgeGroup: String? = null,
    val plannedLeagueName: String? = null
)
