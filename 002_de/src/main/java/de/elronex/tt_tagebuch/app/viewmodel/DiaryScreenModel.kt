/*
 * Loads a club's diary dates into a state flow and keeps them current over a socket connection.
 * loadDiaryDates publishes the first fetch, then opens the socket and refetches the full list on
 * each event; onDispose closes the socket.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import de.elronex.tt_tagebuch.shared.repository.DiaryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DiaryScreenModel(
    private val diaryRepository: DiaryRepository,
) : ScreenModel {

    private val _state = MutableStateFlow<DiaryState>(DiaryState.Loading)
    val state: StateFlow<DiaryState> = _state.asStateFlow()

    fun loadDiaryDates(clubId: Int) {
        screenModelScope.launch {
            try {
                val dates = diaryRepository.getDiaryDates(clubId)
                _state.value = DiaryState.Success(dates)
                
                // Runs only after the first fetch succeeded, so a failed load never opens the
                // socket.
                diaryRepository.connectSocket(clubId)
                
                // Any socket event triggers a reload of the diary dates
                diaryRepository.observeEvents().collect { event ->
                    _state.value = DiaryState.Success(diaryRepository.getDiaryDates(clubId))
                }
            } catch (e: Exception) {
                // Catches failures from the fetch, the connect or any reload; Error then replaces
                // the list and event collection stops.
                _state.value = DiaryState.Error(e.message ?: "Failed to load diary")
            }
        }
    }
    
    override fun onDispose() {
        diaryRepository.disconnectSocket()
        super.onDispose()
    }
}
