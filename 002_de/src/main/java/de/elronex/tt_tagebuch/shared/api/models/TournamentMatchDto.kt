/*
 * Holds one tournament match as decoded by kotlinx.serialization, with a default for every field
 * so that JSON lacking any key still decodes.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The two finished and active flags go through FlexibleNullableBooleanSerializer, and player1 and
 * player2 stay raw JsonElement for callers to read.
 */
@Serializable
data class TournamentMatchDto(
    val id: Int = 0,
    val tournamentId: Int? = null,
    val groupId: Int? = null,
    val classId: Int? = null,
    val groupRound: Int? = null,
    val round: String = "",
    val player1Id: Int? = null,
    val player2Id: Int? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val isFinished: Boolean? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val isActive: Boolean? = null,
    val result: String? = null,
    val tableNumber: Int? = null,
    val player1: JsonElement? = null,
    val player2: JsonElement? = null,
    val tournamentResults: List<TournamentMatchSetResultDto>? = null
)
