/*
 * Wraps the server's mytischtennis endpoints as suspend functions over the Ktor client held by
 * AuthedHttpClient. Each method sends one request to a fixed relative path and turns the response
 * body into its declared return type through body(), so the client's configuration must supply the
 * host and a JSON converter. Fetching team data takes two calls: startFetchTeamDataJob starts the
 * work, and getFetchTeamDataJob reads a job by its id. No state is kept apart from the client.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountEnvelope
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountSaveResponse
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountUpsertBody
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisStatusDto
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisVerifyBody
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisVerifyResponseDto
import de.elronex.tt_tagebuch.shared.api.models.MyTtConfigureLeagueBody
import de.elronex.tt_tagebuch.shared.api.models.MyTtConfigureTeamBody
import de.elronex.tt_tagebuch.shared.api.models.MyTtFetchJobEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.MyTtFetchJobStartDto
import de.elronex.tt_tagebuch.shared.api.models.MyTtFetchTeamDataBody
import de.elronex.tt_tagebuch.shared.api.models.MyTtParseUrlBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.serialization.json.JsonObject

class MyTischtennisApi(private val client: AuthedHttpClient) {

    suspend fun getAccount(): MyTischtennisAccountEnvelope =
        client.http.get("/api/mytischtennis/account").body()

    suspend fun getStatus(): MyTischtennisStatusDto =
        client.http.get("/api/mytischtennis/status").body()

    suspend fun upsertAccount(body: MyTischtennisAccountUpsertBody): MyTischtennisAccountSaveResponse =
        client.http.post("/api/mytischtennis/account") {
            // The JSON content type is set before setBody so that content negotiation picks the
            // JSON converter to serialize the body object.
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    // Without a password an empty JSON object is sent.
    suspend fun verifyLogin(password: String? = null): MyTischtennisVerifyResponseDto =
        client.http.post("/api/mytischtennis/verify") {
            contentType(ContentType.Application.Json)
            // Only null selects the empty object; any non-null string is wrapped in
            // MyTischtennisVerifyBody.
            setBody(
                if (password != null) MyTischtennisVerifyBody(password) else JsonObject(emptyMap()),
            )
        }.body()

    /**
     * The response is discarded, so whether a non-success status throws depends on how the client
     * is configured.
     */
    suspend fun deleteAccount() {
        client.http.delete("/api/mytischtennis/account")
    }

    /**
     * Returns the raw JsonObject, leaving callers to read its fields themselves.
     */
    suspend fun parseUrl(url: String): JsonObject =
        client.http.post("/api/mytischtennis/parse-url") {
            contentType(ContentType.Application.Json)
            setBody(MyTtParseUrlBody(url))
        }.body()

    suspend fun configureTeam(body: MyTtConfigureTeamBody): JsonObject =
        client.http.post("/api/mytischtennis/configure-team") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    suspend fun configureLeague(body: MyTtConfigureLeagueBody): JsonObject =
        client.http.post("/api/mytischtennis/configure-league") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    suspend fun startFetchTeamDataJob(clubTeamId: Int): MyTtFetchJobStartDto =
        client.http.post("/api/mytischtennis/fetch-team-data/async") {
            contentType(ContentType.Application.Json)
            setBody(MyTtFetchTeamDataBody(clubTeamId))
        }.body()

    /**
     * The jobId is inserted into the path as given.
     */
    suspend fun getFetchTeamDataJob(jobId: String): MyTtFetchJobEnvelopeDto =
        client.http.get("/api/mytischtennis/fetch-team-data/jobs/$jobId").body()
}
