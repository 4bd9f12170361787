/*
 * Exposes the club-member operations of the backend as suspend functions, each issuing one GET or
 * POST under /api/clubmembers through the Ktor client held by the injected AuthedHttpClient. The
 * club id, and the member id where needed, go into the URL path. Responses are decoded with body()
 * into member models or a raw JsonObject. The methods keep no state of their own beyond the
 * client, so they can be called in any order.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberPlayInterestRowDto
import de.elronex.tt_tagebuch.shared.api.models.MemberPlayInterestSetBody
import de.elronex.tt_tagebuch.shared.api.models.MemberQuickMutationResponse
import de.elronex.tt_tagebuch.shared.api.models.MemberSetBody
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferRunBody

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

import kotlinx.serialization.json.JsonObject

class MembersApi(private val client: AuthedHttpClient) {
    suspend fun listMembers(clubId: Int, showAll: Boolean = true): List<Member> {
        // The flag is written into the path as the text "true" or "false", so the default asks for
        // every member.
        return client.http.get("/api/clubmembers/get/$clubId/$showAll").body()
    }

    suspend fun listPlayInterests(
        clubId: Int,
        seasonId: Int,
        lineupHalf: String?,
    ): List<MemberPlayInterestRowDto> =
        client.http.get("/api/clubmembers/play-interest/$clubId") {
            parameter("seasonId", seasonId)
            // Ktor adds a query parameter only for a non-null value, so a null lineupHalf leaves
            // the parameter out.
            parameter("lineupHalf", lineupHalf)
        }.body()

    suspend fun setPlayInterest(
        clubId: Int,
        body: MemberPlayInterestSetBody,
    ) {
        client.http.post("/api/clubmembers/play-interest/$clubId") { setBody(body) }
    }

    suspend fun setMember(clubId: Int, body: MemberSetBody) {
        client.http.post("/api/clubmembers/set/$clubId") { setBody(body) }
    }

    suspend fun updateRatingsFromMyTischtennis(clubId: Int) {
        // No body is sent; the call returns once the response arrives, and its content is ignored.
        client.http.post("/api/clubmembers/update-ratings/$clubId")
    }

    suspend fun quickUpdateTestMembership(
        clubId: Int,
        memberId: Int,
    ): MemberQuickMutationResponse =
        client.http.post("/api/clubmembers/quick-update-test-membership/$clubId/$memberId").body()

    suspend fun quickUpdateMemberFormHandedOver(
        clubId: Int,
        memberId: Int,
    ): MemberQuickMutationResponse =
        client.http.post("/api/clubmembers/quick-update-member-form/$clubId/$memberId").body()

    suspend fun transferMembers(
        clubId: Int,
        body: MemberTransferRunBody,
    ): JsonObject = client.http.post("/api/clubmembers/transfer/$clubId") { setBody(body) }.body()

    /**
     * Multipart image upload.
     */
    suspend fun uploadMemberImage(clubId: Int, memberId: Int, imageBytes: ByteArray, makePrimary: Boolean = true) {
        client.http.post("/api/clubmembers/image/$clubId/$memberId") {
            // Only true is sent, so makePrimary = false omits the parameter entirely.
            if (makePrimary) parameter("makePrimary", "true")
            contentType(ContentType.MultiPart.FormData)
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // The bytes are always labelled as image/jpeg named member.jpg, whatever
                        // format they really have.
                        append("image", imageBytes, Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=\"member.jpg\"")
                        })
                    },
                ),
            )
        }
    }
}
