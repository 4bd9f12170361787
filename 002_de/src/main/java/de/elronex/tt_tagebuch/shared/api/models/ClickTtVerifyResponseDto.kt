package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Response of a click-TT login check.
 */
@Serializable
data class ClickTtVerifyResponseDto(
    val success: Boolean? = null,
    val message: String? = null,
)
