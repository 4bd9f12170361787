/*
 * Serializable holder of one required clubTeamId; with no default, decoding fails when it is
 * absent.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class MyTtFetchTeamDataBody(
    val clubTeamId: Int,
)
