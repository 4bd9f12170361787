package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Tournament participation entry.
 */
@Serializable
data class OfficialParticipationEntryDto(
    val memberId: Int? = null,
    val memberName: String? = null,
    val competitionId: Int? = null,
    val competitionName: String? = null,
    val placement: String? = null,
    val date: String? = null,
)
