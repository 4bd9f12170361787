package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Body for merging a tournament pool.
 *
 * [outOfCompetitionForSource] is false by default.
 */
@Serializable
data class MergeTournamentPoolBody(
    val clubId: Int,
    val tournamentId: Int,
    val sourceClassId: Int,
    val targetClassId: Int,
    val strategy: String,
    val outOfCompetitionForSource: Boolean = false
)
