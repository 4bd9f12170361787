/*
 * Sends club join-request calls through the shared authenticated HTTP client: one lists a club's
 * pending requests, and two post an approve or reject decision built from the same body type.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ClubAccessDecisionBody
import de.elronex.tt_tagebuch.shared.api.models.PendingUserClubJoinDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class ClubApprovalsApi(private val client: AuthedHttpClient) {
    /**
     * The response body is decoded into the DTO list.
     */
    suspend fun listPending(clubId: Int): List<PendingUserClubJoinDto> = client.http.get("/api/clubs/pending/$clubId").body()
    /**
     * The response is discarded.
     */
    suspend fun approve(body: ClubAccessDecisionBody) { client.http.post("/api/clubs/approve") { setBody(body) } }
    suspend fun reject(body: ClubAccessDecisionBody) { client.http.post("/api/clubs/reject") { setBody(body) } }
}
