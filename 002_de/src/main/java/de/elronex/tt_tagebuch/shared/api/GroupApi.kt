/*
 * Wraps the server's training-group endpoints as suspend calls over the shared authenticated HTTP
 * client, for listing a diary date's groups and creating, updating or deleting a group. Each call
 * builds a path under /api/group and decodes the response into the model types.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.CreateTrainingGroupBody
import de.elronex.tt_tagebuch.shared.api.models.DeleteTrainingGroupBody
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.UpdateTrainingGroupBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Training groups belonging to a diary date.
 */
class GroupApi(private val client: AuthedHttpClient) {

    /**
     * Club id comes before diary date id in the path, e.g. club 3 and date 17 give
     * /api/group/3/17.
     */
    suspend fun listForDiaryDate(clubId: Int, diaryDateId: Int): List<DiaryPlanGroup> =
        client.http.get("/api/group/$clubId/$diaryDateId").body()

    suspend fun create(body: CreateTrainingGroupBody): DiaryPlanGroup =
        client.http.post("/api/group") { setBody(body) }.body()

    suspend fun update(groupId: Int, body: UpdateTrainingGroupBody): DiaryPlanGroup =
        client.http.put("/api/group/$groupId") { setBody(body) }.body()

    suspend fun delete(groupId: Int, body: DeleteTrainingGroupBody) {
        // The group id goes in the path and the body is sent as well; the response is not decoded.
        client.http.delete("/api/group/$groupId") { setBody(body) }
    }
}
