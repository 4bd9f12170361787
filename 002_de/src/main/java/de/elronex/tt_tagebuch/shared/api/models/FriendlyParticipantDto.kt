/*
 * Serializable participant record that defaults to type "manual", no member id and empty names.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class FriendlyParticipantDto(
    val type: String = "manual",
    val memberId: Int? = null,
    val firstName: String = "",
    val lastName: String = "",
)
