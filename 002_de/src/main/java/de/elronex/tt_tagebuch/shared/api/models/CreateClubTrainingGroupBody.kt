/*
 * Serializable body for creating a club training group; sortOrder is optional and null by default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateClubTrainingGroupBody(
    val name: String,
    val sortOrder: Int? = null,
)
