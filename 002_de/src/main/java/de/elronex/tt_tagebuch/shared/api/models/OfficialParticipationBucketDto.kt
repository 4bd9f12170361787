package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * One official tournament with the participation entries of the club's members.
 */
@Serializable
data class OfficialParticipationBucketDto(
    val tournamentId: String? = null,
    val title: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val entries: List<OfficialParticipationEntryDto> = emptyList(),
)
