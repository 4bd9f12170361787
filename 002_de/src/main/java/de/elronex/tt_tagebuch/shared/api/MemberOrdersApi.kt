/*
 * Wraps the member-order endpoints as suspend calls on the shared client's Ktor instance, decoding
 * each response body into an envelope model. Reads fetch either a global list or one member's
 * list. Create posts and update patches a JSON body under the club-then-member path, and update
 * also adds the order id.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderCreateBody
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderEnvelope
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderPatchBody
import de.elronex.tt_tagebuch.shared.api.models.MemberOrdersListEnvelope

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class MemberOrdersApi(private val client: AuthedHttpClient) {
    suspend fun listGlobal(): MemberOrdersListEnvelope =
        client.http.get("/api/member-orders/global").body()

    /**
     * Both ids go into the path unchanged, club before member; create and update reuse this same
     * prefix.
     */
    suspend fun listForMember(clubId: Int, memberId: Int): MemberOrdersListEnvelope =
        client.http.get("/api/member-orders/$clubId/$memberId").body()

    suspend fun create(
        clubId: Int,
        memberId: Int,
        body: MemberOrderCreateBody,
    ): MemberOrderEnvelope =
        client.http.post("/api/member-orders/$clubId/$memberId") {
            // Declares the body as JSON before the model object is attached, so it is sent with
            // that content type.
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()

    suspend fun update(
        clubId: Int,
        memberId: Int,
        orderId: Int,
        body: MemberOrderPatchBody,
    ): MemberOrderEnvelope =
        client.http.patch("/api/member-orders/$clubId/$memberId/$orderId") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
}
