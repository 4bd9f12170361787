/*
 * Holds the details of a single tournament as a kotlinx.serialization model; the two Boolean flags
 * are decoded through FlexibleNullableBooleanSerializer instead of the default Boolean handling.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that lacks a key still decodes, giving id 0 and
 * null for every other field.
 */
@Serializable
data class InternalTournamentDetailDto(
    val id: Int = 0,
    val name: String? = null,
    val date: String? = null,
    val type: String? = null,
    val clubId: Int? = null,
    val winningSets: Int? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val allowsExternal: Boolean? = null,
    val miniChampionshipYear: Int? = null,
    val numberOfTables: Int? = null,
    val numberOfGroups: Int? = null,
    val advancingPerGroup: Int? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val isDoublesTournament: Boolean? = null,
    val bestOfEndroundSize: Int? = null
)
