/*
 * Calls the member group photo endpoints of a club through the shared authenticated HTTP client:
 * list reads them, upload sends one image as a multipart form, and delete removes one by id. Every
 * path is built from the club id.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoListResponse
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

/** Gruppenfotos der Vereinsmitglieder. */
class MemberGroupPhotosApi(private val client: AuthedHttpClient) {

    /**
     * Decodes the wrapper response and returns only its photos list.
     */
    suspend fun list(clubId: Int): List<MemberGroupPhotoDto> =
        client.http.get("/api/member-group-photos/$clubId").body<MemberGroupPhotoListResponse>().photos

    suspend fun upload(clubId: Int, imageBytes: ByteArray, title: String, description: String) {
        client.http.post("/api/member-group-photos/$clubId") {
            contentType(ContentType.MultiPart.FormData)
            setBody(MultiPartFormDataContent(formData {
                // A blank or whitespace-only title is replaced by "Gruppenfoto". The description
                // is sent unchanged, even when empty.
                append("title", title.ifBlank { "Gruppenfoto" })
                append("description", description)
                // The bytes are always labelled JPEG with a fixed filename, whatever their actual
                // format.
                append("image", imageBytes, Headers.build {
                    append(HttpHeaders.ContentType, "image/jpeg")
                    append(HttpHeaders.ContentDisposition, "filename=\"group.jpg\"")
                })
            }))
        }
    }

    suspend fun delete(clubId: Int, photoId: Int) {
        // The photo id follows the club id in the path, and the response body is discarded.
        client.http.delete("/api/member-group-photos/$clubId/$photoId")
    }
}
