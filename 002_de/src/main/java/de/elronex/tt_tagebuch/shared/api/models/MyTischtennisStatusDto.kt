/*
 * Carries six boolean status flags through kotlinx.serialization; any flag missing from the
 * decoded input falls back to false.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTischtennisStatusDto(
    val exists: Boolean = false,
    val hasEmail: Boolean = false,
    val hasPassword: Boolean = false,
    val hasValidSession: Boolean = false,
    val needsConfiguration: Boolean = false,
    val needsPassword: Boolean = false,
)
