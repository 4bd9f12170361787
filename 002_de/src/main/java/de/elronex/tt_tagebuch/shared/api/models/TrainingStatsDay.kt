/*
 * One training day's statistics; participant fields absent from decoded data default to zero and
 * an empty list.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingStatsDay(
    val id: Int,
    val date: String,
    val participantCount: Int = 0,
    val participants: List<TrainingStatsParticipant> = emptyList(),
)
