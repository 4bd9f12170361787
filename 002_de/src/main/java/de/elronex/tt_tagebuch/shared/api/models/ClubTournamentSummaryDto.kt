package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Row of GET /api/tournament/club-tournaments; keys not declared here are skipped.
 */
@Serializable
data class ClubTournamentSummaryDto(
    val id: Int = 0,
)
