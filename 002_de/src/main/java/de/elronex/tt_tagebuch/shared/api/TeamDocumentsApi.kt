/*
 * Wraps the team-documents REST endpoints, each method sending one request through the shared
 * authenticated Ktor client and decoding the response body. Documents are listed and uploaded per
 * club team, then addressed by their own id for parsing, download and deletion. No state is held
 * beyond the client.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentParseEnvelopeDto
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

class TeamDocumentsApi(private val client: AuthedHttpClient) {
    suspend fun listByClubTeam(clubTeamId: Int): List<TeamDocumentDto> {
        val res = client.http.get("/api/team-documents/club-team/$clubTeamId")
        return res.body()
    }

    suspend fun upload(
        clubTeamId: Int,
        documentType: String,
        bytes: ByteArray,
        fileName: String,
        mimeType: String,
    ): TeamDocumentDto {
        val res = client.http.post("/api/team-documents/club-team/$clubTeamId/upload") {
            contentType(ContentType.MultiPart.FormData)
            // The form has two parts: the document type as a plain field, and the raw bytes as a
            // part named "document" whose headers carry the MIME type and file name.
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append("documentType", documentType)
                        append("document", bytes, headers = Headers.build {
                            append(HttpHeaders.ContentType, mimeType)
                            append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                        })
                    },
                )
            )
        }
        return res.body()
    }

    suspend fun parse(documentId: Int, leagueId: Int): TeamDocumentParseEnvelopeDto {
        val res = client.http.post("/api/team-documents/$documentId/parse") {
            // The league id is sent as a query parameter, and the POST has no body.
            parameter("leagueid", leagueId)
        }
        return res.body()
    }

    suspend fun download(documentId: Int): ByteArray {
        val res = client.http.get("/api/team-documents/$documentId/download")
        // Decoding as ByteArray reads the whole file into memory.
        return res.body()
    }

    suspend fun delete(documentId: Int) {
        // The response is not read, so nothing is returned to the caller.
        client.http.delete("/api/team-documents/$documentId")
    }
}
