/*
 * Request body with a club id and three lists of player ids, grouped as ready, planned and played.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Any omitted list decodes as empty, because each list parameter has a default.
 */
@Serializable
data class UpdateMatchPlayersBody(
    val clubId: Int,
    val playersReady: List<Int> = emptyList(),
    val playersPlanned: List<Int> = emptyList(),
    val playersPlayed: List<Int> = emptyList(),
)
