/*
 * Wraps the click-TT account endpoints as suspend calls on the authenticated client's http
 * instance, deserializing each JSON response into the function's declared return type.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountEnvelope
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountSaveResponse
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountStatusDto
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountUpsertBody
import de.elronex.tt_tagebuch.shared.api.models.ClickTtVerifyBody
import de.elronex.tt_tagebuch.shared.api.models.ClickTtVerifyResponseDto

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.serialization.json.JsonObject

class ClickTtAccountApi(private val client: AuthedHttpClient) {
    /**
     * The same path serves reads via GET, saves via POST in upsertAccount and removal via DELETE
     * in deleteAccount; only the HTTP method selects the action.
     */
    suspend fun getAccount(): ClickTtAccountEnvelope =
        client.http.get("/api/clicktt-account/account").body()

    suspend fun getStatus(): ClickTtAccountStatusDto =
        client.http.get("/api/clicktt-account/status").body()

    suspend fun upsertAccount(body: ClickTtAccountUpsertBody): ClickTtAccountSaveResponse =
        client.http.post("/api/clicktt-account/account") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    // Without a password an empty JSON object is sent.
    suspend fun verifyLogin(password: String? = null): ClickTtVerifyResponseDto =
        client.http.post("/api/clicktt-account/verify") {
            contentType(ContentType.Application.Json)
            // A given password is wrapped in ClickTtVerifyBody; either branch is sent under the
            // JSON content type set on the line above.
            setBody(if (password == null) JsonObject(emptyMap()) else ClickTtVerifyBody(password))
        }.body()

    suspend fun deleteAccount() {
        // The response is never read, so callers get Unit and see no status or body from the
        // deletion.
        client.http.delete("/api/clicktt-account/account")
    }
}
