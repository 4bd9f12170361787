/*
 * Describes one external tournament participant row, with defaults on every field so that JSON
 * missing keys still decodes.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Only seeded and gaveUp go through FlexibleNullableBooleanSerializer, and the other fields use
 * the default serializers.
 */
@Serializable
data class TournamentExternalParticipantRowDto(
    val id: Int = 0,
    val tournamentId: Int? = null,
    val classId: Int? = null,

    val firstName: String? = null,
    val lastName: String? = null,
    val club: String? = null,

    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val seeded: Boolean? = null,
    @Serializable(with = FlexibleNullableBooleanSerializer::class)
    val gaveUp: Boolean? = null
)
