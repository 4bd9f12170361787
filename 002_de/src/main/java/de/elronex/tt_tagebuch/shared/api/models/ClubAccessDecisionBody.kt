/*
 * Serializable request body carrying the club and user ids of an access decision.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ClubAccessDecisionBody(
    val clubid: Int,
    val userid: Int,
)
