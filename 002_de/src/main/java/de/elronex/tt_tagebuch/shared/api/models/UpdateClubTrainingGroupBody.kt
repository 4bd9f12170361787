/*
 * Serializable request body with a training group's required name and a sortOrder that stays null
 * unless set.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateClubTrainingGroupBody(
    val name: String,
    val sortOrder: Int? = null,
)
