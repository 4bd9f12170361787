/*
 * Wraps the club endpoints on the authenticated Ktor client, decoding response bodies into Club
 * models for reads and creation.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.Club
import de.elronex.tt_tagebuch.shared.api.models.UpdateClubSettingsBody
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

class ClubsApi(private val client: AuthedHttpClient) {

    suspend fun listClubs(): List<Club> = client.http.get("/api/clubs").body()

    /**
     * The name is trimmed before sending, so " Dragons " is posted as "Dragons".
     */
    suspend fun createClub(name: String): Club =
        client.http.post("/api/clubs") {
            setBody(CreateClubBody(name = name.trim()))
        }.body()

    suspend fun getClub(clubId: Int): Club =
        client.http.get("/api/clubs/$clubId").body()

    /**
     * The response body is never read, so callers get no updated Club back.
     */
    suspend fun updateClubSettings(clubId: Int, body: UpdateClubSettingsBody) {
        client.http.put("/api/clubs/$clubId/settings") {
            setBody(body)
        }
    }

    /**
     * Access is requested with a plain GET and the response is discarded.
     */
    suspend fun requestAccess(clubId: Int) {
        client.http.get("/api/clubs/request/$clubId")
    }
}
