/*
 * Screen states for one date's participant list: loading, the loaded participants, or an error
 * message.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import de.elronex.tt_tagebuch.shared.models.Participant

sealed class ParticipantState {
    object Loading : ParticipantState()
    data class Success(val participants: List<Participant>) : ParticipantState()
    data class Error(val message: String) : ParticipantState()
}
