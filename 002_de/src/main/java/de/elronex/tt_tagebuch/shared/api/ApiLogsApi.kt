/*
 * Wraps three GET endpoints of the developer log API on the shared authenticated Ktor client and
 * deserializes their JSON bodies. List and detail responses come in envelopes whose data field is
 * unwrapped here, with an empty page or null used when it is absent. The scheduler call returns
 * its envelope unchanged.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ApiLogDetailDto
import de.elronex.tt_tagebuch.shared.api.models.ApiLogDetailEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.ApiLogsListEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.ApiLogsListPageDto
import de.elronex.tt_tagebuch.shared.api.models.SchedulerLastExecutionsEnvelopeDto
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Entwickler-Logs.
 *
 * Hinweis: Liste und Detail sind `data`-gekapselt; die Scheduler-Ausführungen werden
 * unverändert als geparstes Objekt zurückgegeben.
 */
class ApiLogsApi(private val client: AuthedHttpClient) {

    suspend fun listLogs(
        limit: Int = 50,
        offset: Int = 0,
        logType: String? = null,
        method: String? = null,
        statusCode: Int? = null,
        pathContains: String? = null,
    ): ApiLogsListPageDto {
        val env =
            client.http
                .get("/api/logs") {
                    parameter("limit", limit)
                    parameter("offset", offset)
                    // String filters are sent only when non-null and non-blank, so an empty
                    // logType, method or pathContains adds no filter; statusCode only needs to be
                    // non-null.
                    if (!logType.isNullOrBlank()) parameter("logType", logType)
                    if (!method.isNullOrBlank()) parameter("method", method)
                    if (statusCode != null) parameter("statusCode", statusCode)
                    // The pathContains argument goes out under the query name path.
                    if (!pathContains.isNullOrBlank()) parameter("path", pathContains)
                }
                .body<ApiLogsListEnvelopeDto>()
        // A missing data field yields a default-constructed page instead of null.
        return env.data ?: ApiLogsListPageDto()
    }

    suspend fun getLog(id: Int): ApiLogDetailDto? {
        val env =
            client.http
                .get("/api/logs/$id")
                .body<ApiLogDetailEnvelopeDto>()
        return env.data
    }

    suspend fun getSchedulerLastExecutions(clubId: Int? = null): SchedulerLastExecutionsEnvelopeDto =
        client.http
            .get("/api/logs/scheduler/last-executions") {
                if (clubId != null) parameter("clubId", clubId)
            }
            .body()
}
