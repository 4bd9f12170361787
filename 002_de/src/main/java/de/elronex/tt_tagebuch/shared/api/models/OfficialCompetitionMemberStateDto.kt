/*
 * Serializable record of one member's state in one competition: three status flags plus an
 * optional placement string.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialCompetitionMemberStateDto(
    val id: Int? = null,
    val tournamentId: Int? = null,
    val competitionId: Int = 0,
    val memberId: Int = 0,
    val wants: Boolean = false,
    val registered: Boolean = false,
    val participated: Boolean = false,
    val placement: String? = null,
)
