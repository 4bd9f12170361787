/*
 * Serializable request payload describing a club's mini championship; winningSets is optional and
 * defaults to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class AddMiniChampionshipBody(
    val clubId: Int,
    val ort: String,
    val date: String,
    val year: Int,
    val winningSets: Int? = null,
)
