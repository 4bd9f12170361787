/*
 * Exposes the predefined-activities HTTP endpoints as suspend functions over the shared
 * authenticated Ktor client. Each call sends one request to a relative path and decodes the
 * response body into DTOs. Reads use GET with query parameters or a path id, while create and
 * update send the same upsert body by POST or PUT.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityUpsertBody
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

class PredefinedActivitiesApi(private val client: AuthedHttpClient) {
    suspend fun list(scope: String? = null): List<PredefinedActivityDto> =
        client.http.get("/api/predefined-activities") {
            // When scope is null the request carries no scope parameter at all, not an empty one.
            if (scope != null) parameter("scope", scope)
        }.body()

    suspend fun search(query: String, limit: Int = 20): List<PredefinedActivityDto> =
        client.http.get("/api/predefined-activities/search/query") {
            parameter("q", query)
            // Limit is always sent, so a call without one still asks for 20 results.
            parameter("limit", limit)
        }.body()

    suspend fun getById(id: Int): PredefinedActivityDto =
        client.http.get("/api/predefined-activities/$id").body()

    suspend fun create(body: PredefinedActivityUpsertBody): PredefinedActivityDto =
        client.http.post("/api/predefined-activities") {
            setBody(body)
        }.body()

    suspend fun update(id: Int, body: PredefinedActivityUpsertBody): PredefinedActivityDto =
        client.http.put("/api/predefined-activities/$id") {
            setBody(body)
        }.body()
}
