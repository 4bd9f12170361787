/*
 * Serializable pair assigning one participant id to one group number.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ManualGroupAssignmentEntry(
    val participantId: Int,
    val groupNumber: Int,
)
