/*
 * Keeps a club's pending join requests as observable state, filled through the approvals API.
 * Approving or rejecting sends the decision, then reloads that club so the list reflects it.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.ClubApprovalsApi
import de.elronex.tt_tagebuch.shared.api.models.ClubAccessDecisionBody
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PendingApprovalsManager(
    private val clubApprovalsApi: ClubApprovalsApi,
) {
    private val _state = MutableStateFlow(PendingApprovalsState())
    val state: StateFlow<PendingApprovalsState> = _state.asStateFlow()

    fun clear() {
        _state.value = PendingApprovalsState()
    }

    suspend fun load(clubId: Int) {
        // Drops any earlier error so only the busy flag shows while the request runs.
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val pending = clubApprovalsApi.listPending(clubId)
            _state.update { it.copy(pending = pending, isLoading = false, error = null) }
        } catch (t: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    error = t.toUserMessage("Freigaben konnten nicht geladen werden"),
                )
            }
        }
    }

    suspend fun approve(clubId: Int, userId: Int) {
        clubApprovalsApi.approve(ClubAccessDecisionBody(clubid = clubId, userid = userId))
        // Errors from the decision call reach the caller and skip this reload, since only load
        // catches them.
        load(clubId)
    }

    suspend fun reject(clubId: Int, userId: Int) {
        clubApprovalsApi.reject(ClubAccessDecisionBody(clubid = clubId, userid = userId))
        load(clubId)
    }
}
