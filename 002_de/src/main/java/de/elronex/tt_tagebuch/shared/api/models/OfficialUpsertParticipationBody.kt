/*
 * Serializable request body pairing a competition and member with participation flags that default
 * to false and an optional placement.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialUpsertParticipationBody(
    val competitionId: Int,
    val memberId: Int,
    val wants: Boolean = false,
    val registered: Boolean = false,
    val participated: Boolean = false,
    val placement: String? = null,
)
