/*
 * Serializable request body carrying a club id, tournament name, date and optional match settings.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Fields left at their defaults are omitted when encoding unless the Json format enables
 * encodeDefaults.
 */
@Serializable
data class AddStandardTournamentBody(
    val clubId: Int,
    val tournamentName: String,
    val date: String,
    val winningSets: Int? = null,
    val allowsExternal: Boolean? = null,
    val isDoublesTournament: Boolean? = false
)
