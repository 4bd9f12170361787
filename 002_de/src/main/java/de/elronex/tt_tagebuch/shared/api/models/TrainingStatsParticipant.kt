/*
 * Serializable participant record; id is required, while absent names decode to their defaults.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingStatsParticipant(
    val id: Int,
    val firstName: String = "",
    val lastName: String = "",
)
