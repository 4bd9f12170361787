package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a nested league missing any key still decodes.
 */
@Serializable
data class ClubTeamLeagueDto(
    val id: Int? = null,
    val name: String? = null,
    val myTischtennisGroupId: String? = null,
    val association: String? = null,
    val groupname: String? = null,
)
