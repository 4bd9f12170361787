/*
 * Loads the participants of one date from DiaryRepository, publishes them as a ParticipantState,
 * and changes a member's status for that date. A status change runs in its own coroutine. Only
 * when the repository returns true does it call loadParticipants again, which passes through
 * Loading before the fresh list arrives.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import de.elronex.tt_tagebuch.shared.repository.DiaryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ParticipantScreenModel(
    private val diaryRepository: DiaryRepository
) : ScreenModel {
    private val _state = MutableStateFlow<ParticipantState>(ParticipantState.Loading)
    val state: StateFlow<ParticipantState> = _state.asStateFlow()

    fun loadParticipants(dateId: Int) {
        screenModelScope.launch {
            _state.value = ParticipantState.Loading
            try {
                val participants = diaryRepository.getParticipants(dateId)
                _state.value = ParticipantState.Success(participants)
            } catch (e: Exception) {
                _state.value = ParticipantState.Error(e.message ?: "Failed to load participants")
            }
        }
    }

    /**
     * A false result leaves the state untouched, so the screen keeps the old list, while an
     * exception replaces the list with Error.
     */
    fun updateStatus(dateId: Int, memberId: Int, status: String) {
        screenModelScope.launch {
            try {
                val success = diaryRepository.updateParticipantStatus(dateId, memberId, status)
                if (success) {
                    loadParticipants(dateId)
                }
            } catch (e: Exception) {
                // Failures are reported through the error state
                _state.value = ParticipantState.Error(e.message ?: "Failed to update participant status")
            }
        }
    }
}
