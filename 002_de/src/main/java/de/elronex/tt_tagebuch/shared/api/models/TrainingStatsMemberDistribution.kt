/*
 * Serializable member counts by activity level; any count absent from decoded data defaults to
 * zero.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TrainingStatsMemberDistribution(
    val highlyActive: Int = 0,
    val regular: Int = 0,
    val occasional: Int = 0,
    val inactive: Int = 0,
)
