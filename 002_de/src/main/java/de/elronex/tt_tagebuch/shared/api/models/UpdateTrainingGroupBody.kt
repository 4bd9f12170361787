/*
 * Serializable update for a training group: club, date and name are required, and lead may stay
 * null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTrainingGroupBody(
    val clubid: Int,
    val dateid: Int,
    val name: String,
    val lead: String? = null,
)
