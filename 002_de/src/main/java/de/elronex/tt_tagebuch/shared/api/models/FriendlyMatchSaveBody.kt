/*
 * Holds a friendly match's save data: date, teams, match system, winning sets, participants per
 * side, match points, completion flag and result rows.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded JSON.
 */
@Serializable
data class FriendlyMatchSaveBody(
    val date: String,
    val time: String? = null,
    val homeTeamName: String,
    val guestTeamName: String,
    val matchSystem: String = "Braunschweiger System",
    val winningSets: Int = 3,
    val homeParticipants: List<FriendlyParticipantDto> = emptyList(),
    val guestParticipants: List<FriendlyParticipantDto> = emptyList(),
    val homeMatchPoints: Int = 0,
    val guestMatchPoints: Int = 0,
    val isCompleted: Boolean = false,
    val resultDetails: List<FriendlyResultRowDto> = emptyList()
)
