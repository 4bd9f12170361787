/*
 * Serializable success flag with optional job id and status, which default to false or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTtFetchJobStartDto(
    val success: Boolean = false,
    val jobId: String? = null,
    val status: String? = null,
)
