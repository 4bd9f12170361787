/*
 * Serializable request body for a named training group under clubid and dateid, with lead
 * defaulting to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateTrainingGroupBody(
    val clubid: Int,
    val dateid: Int,
    val name: String,
    val lead: String? = null,
)
