/*
 * Wraps the training-time endpoints under /api/training-times/{clubId} and sends every request
 * through the injected client's http instance. Responses are deserialized into DTOs. The list call
 * fetches all groups of a club; create, update and delete act on one time, addressed by club id
 * and time id.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.CreateTrainingTimeBody
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTrainingTimeBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class TrainingTimesApi(private val client: AuthedHttpClient) {

    suspend fun listGroupsWithTimes(clubId: Int): List<TrainingGroupDto> =
        client.http.get("/api/training-times/$clubId").body()

    suspend fun createTime(clubId: Int, body: CreateTrainingTimeBody): TrainingTimeDto =
        client.http.post("/api/training-times/$clubId") {
            // The JSON content type lets content negotiation serialize the body object as JSON.
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    suspend fun updateTime(clubId: Int, timeId: Int, body: UpdateTrainingTimeBody): TrainingTimeDto =
        client.http.put("/api/training-times/$clubId/$timeId") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    /**
     * The response is discarded, so callers get nothing back from a delete.
     */
    suspend fun deleteTime(clubId: Int, timeId: Int) {
        client.http.delete("/api/training-times/$clubId/$timeId")
    }
}
