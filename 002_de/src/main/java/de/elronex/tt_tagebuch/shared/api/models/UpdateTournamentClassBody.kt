/*
 * Carries a tournament class's name, sort order, doubles flag, gender and birth-year range for
 * kotlinx serialization, each field nullable and null by default.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateTournamentClassBody(
    val name: String? = null,
    val sortOrder: Int? = null,
    val isDoubles: Boolean? = null,
    val gender: String? = null,
    val minBirthYear: Int? = null,
    val maxBirthYear: Int? = null,
)
