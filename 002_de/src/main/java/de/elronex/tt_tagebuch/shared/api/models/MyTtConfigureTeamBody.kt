package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * Links a club team to its myTischtennis team portrait; the flags ask the backend to create the
 * league and season when missing.
 */
@Serializable
data class MyTtConfigureTeamBody(
    val teamPortraitUrl: String,
    val teamId: Int,
    val createLeague: Boolean? = null,
    val createSeason: Boolean? = null,
)
