/*
 * Serializable body carrying one attendance status as a plain string, with no allowed values
 * enforced here.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantStatusRequest(
    val attendanceStatus: String,
)
