/*
 * Carries parsed data as a serializable value, keeping several fields as raw JsonElement so their
 * structure stays undecoded.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default, so JSON without a key still decodes, giving null or an empty
 * competitions list.
 */
@Serializable
data class OfficialParsedDataDto(
    val title: String? = null,
    val termin: String? = null,
    val austragungsorte: JsonElement? = null,
    val konkurrenztypen: JsonElement? = null,
    val meldeschluesse: JsonElement? = null,
    val entryFees: JsonElement? = null,
    val competitions: List<OfficialParsedCompetitionDto> = emptyList(),
)
