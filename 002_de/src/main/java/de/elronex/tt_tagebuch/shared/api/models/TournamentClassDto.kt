/*
 * Holds one tournament class as serializable data; every field has a default, so absent JSON keys
 * still decode, and isDoubles goes through FlexibleNullableBooleanSerializer.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentClassDto(
    val id: Int = 0,
    val tournamentId: Int? = null,
    val name: String = "",
    val sortOrder: Int? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val isDoubles: Boolean? = null,
    val gender: String? = null,
    val minBirthYear: Int? = null,
    val maxBirthYear: Int? = null
)
