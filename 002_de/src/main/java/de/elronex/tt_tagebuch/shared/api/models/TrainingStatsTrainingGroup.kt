/*
 * Serializable training group; missing keys decode to id 0 and an empty name.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingStatsTrainingGroup(
    val id: Int = 0,
    val name: String = ""
)
