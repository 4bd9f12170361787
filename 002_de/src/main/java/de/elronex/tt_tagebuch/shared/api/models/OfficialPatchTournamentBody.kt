package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Body for patching a tournament.
 */
@Serializable
data class OfficialPatchTournamentBody(
    val title: String? = null,
)
