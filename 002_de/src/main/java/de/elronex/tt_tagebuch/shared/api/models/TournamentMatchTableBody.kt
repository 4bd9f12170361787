/*
 * Serializable body holding an optional table number, which defaults to null when omitted.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentMatchTableBody(val tableNumber: Int? = null)
