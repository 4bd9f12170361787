/*
 * Serializable body carrying one flag that sets a tournament match's active state.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class TournamentMatchActiveBody(val isActive: Boolean)
