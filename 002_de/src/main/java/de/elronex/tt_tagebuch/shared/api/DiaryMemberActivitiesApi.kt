/*
 * Wraps the diary member activity endpoints, sending each request through the HTTP client held by
 * AuthedHttpClient. All three calls use the same club and id path, and remove appends a
 * participant row id. The class keeps no state beyond the client.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddMemberActivityParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberActivityLink
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.delete
import io.ktor.client.request.setBody
import io.ktor.client.request.url

class DiaryMemberActivitiesApi(private val client: AuthedHttpClient) {
    /**
     * Ktor's body() decodes the response into the list of links.
     */
    suspend fun list(clubId: Int, diaryDateOrGroupActivityId: Int): List<DiaryMemberActivityLink> =
        client.http.get { url("/api/diary-member-activities/$clubId/$diaryDateOrGroupActivityId") }.body()

    /**
     * The response is not read, so add returns nothing to the caller.
     */
    suspend fun add(clubId: Int, diaryDateOrGroupActivityId: Int, participantIds: List<Int>) {
        client.http.post {
            url("/api/diary-member-activities/$clubId/$diaryDateOrGroupActivityId")
            setBody(AddMemberActivityParticipantsBody(participantIds))
        }
    }

    /**
     * The last path segment is the participant row id.
     */
    suspend fun remove(clubId: Int, diaryDateOrGroupActivityId: Int, participantRowId: Int) {
        client.http.delete { url("/api/diary-member-activities/$clubId/$diaryDateOrGroupActivityId/$participantRowId") }
    }
}
