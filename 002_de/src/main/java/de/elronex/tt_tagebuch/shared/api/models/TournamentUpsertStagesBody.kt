/*
 * Holds a club and tournament id with optional, unparsed JSON stage and advancement data for
 * serialization.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The JSON fields default to null, so decoding accepts input that omits them.
 */
@Serializable
data class TournamentUpsertStagesBody(
    val clubId: Int,
    val tournamentId: Int,
    val stages: JsonElement? = null,
    val advancement: JsonElement? = null,
    val advancements: JsonElement? = null,
)
