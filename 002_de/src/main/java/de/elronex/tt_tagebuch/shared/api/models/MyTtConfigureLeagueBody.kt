/*
 * Serializable body holding a required url and optional createSeason flag.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

/**
 * createSeason defaults to null, so only url must be supplied.
 */
@Serializable
data class MyTtConfigureLeagueBody(
    val url: String,
    val createSeason: Boolean? = null
)
