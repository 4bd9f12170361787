/*
 * Serializable result listing the updated tournament matches and an optional message; absent
 * fields decode as an empty list or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DistributeTablesResponseDto(
    val updated: List<TournamentMatchDto> = emptyList(),
    val message: String? = null,
)
