/*
 * Serializable holder pairing parsed tournament data with member participation states; absent JSON
 * keys decode to null or an empty list.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialParsedTournamentEnvelopeDto(
    val id: String? = null,
    val clubId: String? = null,
    val parsedData: OfficialParsedDataDto? = null,
    val participation: List<OfficialCompetitionMemberStateDto> = emptyList(),
)
