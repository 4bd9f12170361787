/*
 * Wraps the club-scoped member transfer configuration endpoint in three suspend calls that share
 * one authenticated Ktor client. Each call builds its path from the club id and reads the response
 * body as the configuration envelope, but only reading turns a 404 into null.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.ApiException
import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferConfigEnvelope
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferConfigSaveBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * GET/POST/DELETE `/api/member-transfer-config/:clubId`.
 */
class MemberTransferConfigApi(private val client: AuthedHttpClient) {

    /**
     * Liefert den Konfig-Wrapper oder null, wenn der Server 404 meldet.
     */
    suspend fun get(clubId: Int): MemberTransferConfigEnvelope? =
        try {
            client.http.get("/api/member-transfer-config/$clubId").body()
        } catch (e: ApiException) {
            // A 404 means no stored configuration and returns null, while any other status is
            // rethrown to the caller.
            if (e.statusCode == 404) null else throw e
        }

    /**
     * Unlike get, no status is caught here, so a 404 surfaces as an exception.
     */
    suspend fun save(clubId: Int, body: MemberTransferConfigSaveBody): MemberTransferConfigEnvelope =
        client.http.post("/api/member-transfer-config/$clubId") { setBody(body) }.body()

    /**
     * This returns an envelope rather than null, so callers still receive the server's response
     * after deletion.
     */
    suspend fun delete(clubId: Int): MemberTransferConfigEnvelope =
        client.http.delete("/api/member-transfer-config/$clubId").body()
}
