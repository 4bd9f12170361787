package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * List row of a club tournament. Every field has a default, so an absent id becomes 0 and the rest
 * null.
 */
@Serializable
data class InternalTournamentSummaryDto(
    val id: Int = 0,
    val name: String? = null,
    val date: String? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val allowsExternal: Boolean? = null,
    val miniChampionshipYear: Int? = null,
)
