/*
 * Pairs a document parse result with a save result; either field decodes as null when absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamDocumentParseEnvelopeDto(
    val parseResult: TeamDocumentParseResultDto? = null,
    val saveResult: TeamDocumentSaveResultDto? = null
)
