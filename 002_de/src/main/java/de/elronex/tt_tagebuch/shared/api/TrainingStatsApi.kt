/*
 * Fetches a club's training statistics with a GET on the authenticated client and decodes the
 * response body into TrainingStats.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.TrainingStats
import io.ktor.client.call.body
import io.ktor.client.request.get

class TrainingStatsApi(
    private val client: AuthedHttpClient,
) {
    suspend fun getStats(clubId: Int): TrainingStats =
        client.http.get("/api/training-stats/$clubId").body()
}
