package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/** Metadaten nachträglich anpassen. */
@Serializable
data class UpdateTournamentMetaBody(
    val name: String? = null,
    val date: String? = null,
    val winningSets: Int? = null,
    val numberOfTables: Int? = null,
    val isDoublesTournament: Boolean? = null,
    val rankingSystem: String? = null,
)
