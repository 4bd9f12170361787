/*
 * Serializable upload result whose String id has no default, so kotlinx decoding fails when the
 * key is absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialTournamentUploadResultDto(
    val id: String,
)
