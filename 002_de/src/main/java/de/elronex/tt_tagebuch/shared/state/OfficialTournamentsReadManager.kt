/*
 * Exposes the official tournament rows and participation buckets for one club as a StateFlow that
 * callers observe. load first sets the loading flag and clears any error, then fetches tournaments
 * and participation one after the other. Both lists are published in a single update, so if either
 * call fails, the previous lists stay in place and only an error message is set. clear resets
 * everything to the defaults.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.OfficialTournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OfficialTournamentsReadManager(
    private val api: OfficialTournamentsApi,
) {
    private val _state = MutableStateFlow(OfficialTournamentsReadState())
    val state: StateFlow<OfficialTournamentsReadState> = _state.asStateFlow()

    fun clear() {
        _state.value = OfficialTournamentsReadState()
    }

    suspend fun load(clubId: Int) {
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val tournaments = api.listForClub(clubId)
            val participation = api.listParticipationSummary(clubId)
            _state.update {
                it.copy(
                    isLoading = false,
                    tournaments = tournaments,
                    participationBuckets = participation,
                    error = null,
                )
            }
        } catch (t: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    error = t.toUserMessage("Offizielle Turniere konnten nicht geladen werden"),
                )
            }
        }
    }

    /**
     * Calls the API directly without touching state, so the participationBuckets held in state
     * stay as they were.
     */
    suspend fun fetchParticipationSummary(clubId: Int): List<OfficialParticipationBucketDto> =
        api.listParticipationSummary(clubId)
}
