/*
 * Serializable row of an official tournament list; since every field has a default, absent keys
 * decode, id to 0 and the rest to null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class OfficialTournamentListRowDto(
    val id: Int = 0,
    val clubId: Int? = null,
    val title: String? = null,
    val eventDate: String? = null,
    val organizer: String? = null,
    val host: String? = null,
)
