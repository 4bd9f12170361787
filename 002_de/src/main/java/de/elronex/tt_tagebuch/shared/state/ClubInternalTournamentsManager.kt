/*
 * Keeps the club tournament screen's state in one StateFlow and changes it only through copy-based
 * updates. setFilter and selectTournament reset the fields that depend on them but fetch nothing,
 * so callers follow them with loadList or loadDetail. Both loaders set a loading flag, call
 * TournamentsApi and turn failures into a user message in error. They also discard results that no
 * longer match the current filter or selection.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ClubInternalTournamentsManager(
    private val tournamentsApi: TournamentsApi,
) {
    private val _state = MutableStateFlow(ClubInternalTournamentsState())
    val state: StateFlow<ClubInternalTournamentsState> = _state.asStateFlow()

    fun clear() {
        _state.value = ClubInternalTournamentsState()
    }

    fun setFilter(filter: ClubTournamentDisplayFilter) {
        // A new filter clears the selection and detail, because both belong to the previous list.
        _state.update {
            it.copy(filter = filter, selectedId = null, detail = null, error = null)
        }
    }

    fun selectTournament(id: Int?) {
        _state.update { it.copy(selectedId = id, detail = null) }
    }

    suspend fun loadList(clubId: Int) {
        // The filter is read once, before the request. The list is only stored if the filter is
        // still this value when the request completes.
        val f = _state.value.filter
        _state.update { it.copy(isLoadingList = true, error = null) }
        try {
            // Only Mini asks the API for the "mini" type; Internal and External share one
            // unfiltered request and are split locally below.
            val raw = when (f) {
                ClubTournamentDisplayFilter.Mini -> tournamentsApi.listTournaments(clubId, "mini")
                else -> tournamentsApi.listTournaments(clubId, null)
            }
            val list = when (f) {
                ClubTournamentDisplayFilter.Mini -> raw
                ClubTournamentDisplayFilter.Internal ->
                    raw.filter {
                        // A null allowsExternal counts as internal, so an entry with no
                        // championship year and allowsExternal null lands here rather than under
                        // External.
                        it.miniChampionshipYear == null && it.allowsExternal != true
                    }
                ClubTournamentDisplayFilter.External ->
                    raw.filter {
                        it.miniChampionshipYear == null && it.allowsExternal == true
                    }
            }
            _state.update {
                if (it.filter != f) it.copy(isLoadingList = false)
                else it.copy(isLoadingList = false, tournaments = list, error = null)
            }
        } catch (e: Throwable) {
            // Throwable also catches coroutine cancellation, so it is rethrown after clearing the
            // flag; swallowing it would break cancellation of the caller.
            if (e is CancellationException) { _state.update { it.copy(isLoadingList = false) }; throw e }
            _state.update {
                it.copy(
                    isLoadingList = false,
                    error = e.toUserMessage("Vereins-Turniere konnten nicht geladen werden"),
                )
            }
        }
    }

    suspend fun loadDetail(clubId: Int, tournamentId: Int) {
        _state.update { it.copy(isLoadingDetail = true, error = null) }
        try {
            // The result is only stored if this tournament is still selected when it arrives.
            val d = tournamentsApi.getTournament(clubId, tournamentId)
            _state.update {
                // A result for a tournament that is no longer selected only clears the loading
                // flag.
                if (it.selectedId != tournamentId) it.copy(isLoadingDetail = false)
                else it.copy(isLoadingDetail = false, detail = d, error = null)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) { _state.update { it.copy(isLoadingDetail = false) }; throw e }
            _state.update {
                it.copy(
                    isLoadingDetail = false,
                    error = e.toUserMessage("Turnierdetails konnten nicht geladen werden"),
                )
            }
        }
    }
}
