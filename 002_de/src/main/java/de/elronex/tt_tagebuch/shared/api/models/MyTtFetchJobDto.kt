package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a job reply missing either key still decodes.
 */
@Serializable
data class MyTtFetchJobDto(
    val status: String? = null,
    val error: String? = null,
)
