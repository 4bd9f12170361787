/*
 * Loads training statistics for a club through TrainingStatsApi and publishes progress, results
 * and failures as a read-only StateFlow of TrainingStatsState. loadStats suspends, so it must be
 * called from a coroutine. clear resets the whole state to its defaults.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.TrainingStatsApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrainingStatsManager(
    private val trainingStatsApi: TrainingStatsApi,
) {
    private val _state = MutableStateFlow(TrainingStatsState())
    val state: StateFlow<TrainingStatsState> = _state.asStateFlow()

    suspend fun loadStats(clubId: Int) {
        // Clearing error here removes a previous failure message as soon as a retry starts, while
        // stats from an earlier load stay in the state.
        _state.value = _state.value.copy(isLoading = true, error = null)
        try {
            // The state is read after the request, so the result is applied to the current state.
            val stats = trainingStatsApi.getStats(clubId)
            _state.value = _state.value.copy(
                stats = stats,
                isLoading = false,
            )
        } catch (error: Throwable) {
            // On failure, stats from an earlier load are kept and only the error message is set.
            _state.value = _state.value.copy(
                isLoading = false,
                error = error.toUserMessage("Statistik konnte nicht geladen werden"),
            )
        }
    }

    fun clear() {
        _state.value = TrainingStatsState()
    }
}
