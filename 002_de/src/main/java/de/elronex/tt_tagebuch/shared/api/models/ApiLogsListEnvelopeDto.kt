/*
 * Serializable wrapper pairing a success flag with an optional logs page; absent fields decode as
 * false and null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiLogsListEnvelopeDto(
    val success: Boolean = false,
    val data: ApiLogsListPageDto? = null,
)
