package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.CreateAccidentBody

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Accident reports belonging to a diary date.
 */
class AccidentApi(private val client: AuthedHttpClient) {

    suspend fun list(clubId: Int, diaryDateId: Int): List<AccidentReportDto> =
        client.http.get("/api/accident/$clubId/$diaryDateId").body()

    /**
     * The response body is never read; callers reload the list to see the new report.
     */
    suspend fun create(body: CreateAccidentBody) {
        client.http.post("/api/accident") { setBody(body) }
    }
}
