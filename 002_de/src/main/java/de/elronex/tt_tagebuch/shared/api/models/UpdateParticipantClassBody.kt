/*
 * Serializable body for a participant's class; classId defaults to null, while isExternal defaults
 * to false but still accepts null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateParticipantClassBody(
    val classId: Int? = null,
    val isExternal: Boolean? = false,
)
