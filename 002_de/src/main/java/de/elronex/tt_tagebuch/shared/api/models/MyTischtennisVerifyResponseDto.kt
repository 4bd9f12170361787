package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Response of a myTischtennis verification request.
 */
@Serializable
data class MyTischtennisVerifyResponseDto(
    val message: String? = null,
    val success: Boolean? = null,
    val accessToken: String? = null,
    val expiresAt: Long? = null,
    val clubId: String? = null,
    val clubName: String? = null,
)
