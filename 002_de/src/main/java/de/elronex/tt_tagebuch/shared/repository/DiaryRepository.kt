/*
 * Gives diary screens one entry point. It forwards REST calls for dates, participants, participant
 * status and members to ApiClient, and passes on SocketService's live events. Callers connect the
 * socket for a club, collect observeEvents, and disconnect when done.
 */
package de.elronex.tt_tagebuch.shared.repository

import de.elronex.tt_tagebuch.shared.api.ApiClient
import de.elronex.tt_tagebuch.shared.api.SocketService
import de.elronex.tt_tagebuch.shared.models.DiaryDate
import de.elronex.tt_tagebuch.shared.models.Member
import de.elronex.tt_tagebuch.shared.models.Participant
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

class DiaryRepository(
    private val apiClient: ApiClient,
    private val socketService: SocketService
) {
    suspend fun getDiaryDates(clubId: Int): List<DiaryDate> = apiClient.getDiaryDates(clubId)

    suspend fun getParticipants(dateId: Int): List<Participant> = apiClient.getDiaryParticipants(dateId)

    suspend fun updateParticipantStatus(dateId: Int, memberId: Int, status: String): Boolean =
        apiClient.updateParticipantStatus(dateId, memberId, status)

    /**
     * Each event pairs a String with its JSON payload; the flow comes from socketService and is
     * not built here.
     */
    fun observeEvents(): Flow<Pair<String, JSONObject>> = socketService.events

    fun connectSocket(clubId: Int) {
        socketService.connect(clubId)
    }

    fun disconnectSocket() {
        socketService.disconnect()
    }

    suspend fun getMembers(clubId: Int): List<Member> = apiClient.getMembers(clubId)
}
