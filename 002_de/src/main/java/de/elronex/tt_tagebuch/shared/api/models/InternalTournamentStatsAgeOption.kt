/*
 * Holds one age option for tournament statistics, converted to and from JSON by
 * kotlinx.serialization.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only key is required; other fields default to null when absent.
 */
@Serializable
data class InternalTournamentStatsAgeOption(
    val key: String,
    val band: String? = null,
    val bandNum: Int? = null,
    val genderMode: String? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val isNoClass: Boolean? = null,
)
