/*
 * Serializable account status flags; every flag defaults to false, so a field missing from the
 * decoded JSON reads as false.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClickTtAccountStatusDto(
    val exists: Boolean = false,
    val hasUsername: Boolean = false,
    val hasPassword: Boolean = false,
    val hasValidSession: Boolean = false,
    val needsConfiguration: Boolean = false,
    val needsPassword: Boolean = false,
)
