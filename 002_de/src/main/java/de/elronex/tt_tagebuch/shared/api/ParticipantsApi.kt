/*
 * Wraps the participant endpoints for one training diary date as suspend calls over the shared
 * authenticated Ktor client, building each path from the date and member ids.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.ParticipantGroupRequest
import de.elronex.tt_tagebuch.shared.api.models.ParticipantMutationRequest
import de.elronex.tt_tagebuch.shared.api.models.ParticipantStatusRequest

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

class ParticipantsApi(private val client: AuthedHttpClient) {

    /**
     * The date id goes straight into the path, and the reply body is decoded as the participant
     * list.
     */
    suspend fun listForDate(diaryDateId: Int): List<DiaryTrainingParticipant> =
        client.http.get("/api/participants/$diaryDateId").body()

    /**
     * Add and remove post the same date-and-member body to different paths, but only add decodes a
     * participant from the reply.
     */
    suspend fun add(diaryDateId: Int, memberId: Int): DiaryTrainingParticipant =
        client.http.post("/api/participants/add") {
            setBody(ParticipantMutationRequest(diaryDateId, memberId))
        }.body()

    /**
     * The reply is never read, so this returns Unit once the request finishes.
     */
    suspend fun remove(diaryDateId: Int, memberId: Int) {
        client.http.post("/api/participants/remove") {
            setBody(ParticipantMutationRequest(diaryDateId, memberId))
        }
    }

    /**
     * The status string is passed through unchanged, with no value check here.
     */
    suspend fun updateAttendanceStatus(diaryDateId: Int, memberId: Int, attendanceStatus: String) {
        client.http.put("/api/participants/$diaryDateId/$memberId/status") {
            setBody(ParticipantStatusRequest(attendanceStatus))
        }
    }

    /**
     * groupId may be null, and this method passes it into the request as is.
     */
    suspend fun updateParticipantGroup(diaryDateId: Int, memberId: Int, groupId: Int?) {
        client.http.put("/api/participants/$diaryDateId/$memberId/group") {
            setBody(ParticipantGroupRequest(groupId))
        }
    }
}
