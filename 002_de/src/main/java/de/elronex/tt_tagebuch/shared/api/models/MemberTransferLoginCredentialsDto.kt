/*
 * Serializable data object carrying one optional username string.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * The null default lets decoding succeed when the username field is missing.
 */
@Serializable
data class MemberTransferLoginCredentialsDto(
    val username: String? = null,
)
