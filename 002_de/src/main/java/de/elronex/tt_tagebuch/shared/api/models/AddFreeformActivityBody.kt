/*
 * Serializable request payload linking a free-text activity description to a diary date id.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AddFreeformActivityBody(
    val diaryDateId: Int,
    val description: String,
)
