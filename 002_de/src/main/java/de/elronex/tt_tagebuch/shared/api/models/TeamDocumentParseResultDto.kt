/*
 * Serializable result holding a match count, which defaults to zero when decoding omits it.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamDocumentParseResultDto(
    val matchesFound: Int = 0
)
