/*
 * Serializable session check result: a validity flag plus an optional message that is null when
 * absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SessionStatusResponse(
    val valid: Boolean,
    val message: String? = null,
)
