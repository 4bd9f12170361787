/*
 * Describes one tournament participant row for kotlinx.serialization, pairing its ids and flags
 * with an optional member snippet.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks any key still decodes: a missing id becomes 0,
 * and every other missing field becomes null.
 */
@Serializable
data class TournamentParticipantRowDto(
    val id: Int = 0,
    val tournamentId: Int? = null,
    val clubMemberId: Int? = null,
    val classId: Int? = null,
    val groupId: Int? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val seeded: Boolean? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val gaveUp: Boolean? = null,
    val member: TournamentParticipantMemberSnippetDto? = null,
)
