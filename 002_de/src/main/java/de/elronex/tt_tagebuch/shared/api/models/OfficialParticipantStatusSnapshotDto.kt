/*
 * Serializable snapshot of three participation flags plus an optional placement; absent fields
 * decode as false or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialParticipantStatusSnapshotDto(
    val wants: Boolean = false,
    val registered: Boolean = false,
    val participated: Boolean = false,
    val placement: String? = null,
)
