/*
 * Wraps a club's training-cancellation REST endpoints using the authenticated client's Ktor
 * HttpClient, and decodes the JSON responses into TrainingCancellationDto values.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationUpsertBody
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class TrainingCancellationApi(private val client: AuthedHttpClient) {
    suspend fun list(clubId: Int, year: Int): List<TrainingCancellationDto> =
        client.http
            .get("/api/training-cancellations/$clubId") {
                // Filters the list by year through the query string, e.g. clubId 5 requests
                // /api/training-cancellations/5?year=<year>.
                parameter("year", year)
            }
            .body()

    suspend fun upsert(clubId: Int, body: TrainingCancellationUpsertBody): TrainingCancellationDto =
        client.http
            .post("/api/training-cancellations/$clubId") {
                // Without the JSON content type, the client's content negotiation would not
                // serialize the body as JSON.
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            .body()

    suspend fun delete(clubId: Int, cancellationId: Int) {
        // The response body is neither read nor returned.
        client.http.delete("/api/training-cancellations/$clubId/$cancellationId")
    }
}
