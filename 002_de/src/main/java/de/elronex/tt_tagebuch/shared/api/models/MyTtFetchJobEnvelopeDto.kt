/*
 * Serializable success flag and optional job; absent fields decode as false or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTtFetchJobEnvelopeDto(
    val success: Boolean = false,
    val job: MyTtFetchJobDto? = null,
)
