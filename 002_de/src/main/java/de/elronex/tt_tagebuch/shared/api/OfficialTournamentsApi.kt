/*
 * Wraps the club's official-tournament HTTP endpoints as suspend functions over the Ktor client
 * held by AuthedHttpClient. Each method builds a path from the club id and, where needed, the
 * tournament id. It sends one request and decodes the response into the declared DTO or a raw
 * JsonElement. No state is held here beyond the shared client.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedTournamentEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipantStatusBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipantStatusResponseDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialPatchTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentUploadResultDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationResponseDto
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement

/**
 * Every path is relative, so the host, and any auth, come from however client.http is configured.
 */
class OfficialTournamentsApi(private val client: AuthedHttpClient) {

    suspend fun listForClub(clubId: Int): List<OfficialTournamentListRowDto> =
        client.http.get("/api/official-tournaments/$clubId").body()

    /**
     * Uses the same club prefix as listForClub, plus the participations/summary sub-path, and
     * decodes the reply into participation buckets.
     */
    suspend fun listParticipationSummary(clubId: Int): List<OfficialParticipationBucketDto> =
        client.http.get("/api/official-tournaments/$clubId/participations/summary").body()

    suspend fun uploadPdf(
        clubId: Int,
        pdfBytes: ByteArray,
        fileName: String = "turnier.pdf",
    ): OfficialTournamentUploadResultDto =
        client.http.post("/api/official-tournaments/$clubId/upload") {
            contentType(ContentType.MultiPart.FormData)
            setBody(
                MultiPartFormDataContent(
                    formData {
                        // The form part is named "pdf" and carries the raw bytes with an explicit
                        // application/pdf type, independent of the file name.
                        append(
                            "pdf",
                            pdfBytes,
                            Headers.build {
                                append(
                                    HttpHeaders.ContentType,
                                    "application/pdf",
                                )
                                // Double quotes are removed so the name cannot close the quoted
                                // filename value early; for example my"cup.pdf is sent as
                                // mycup.pdf.
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "filename=\"${
                                        fileName.replace(
                                            "\"",
                                            "",
                                        )
                                    }\"",
                                )
                            },
                        )
                    },
                ),
            )
        }.body()

    suspend fun getParsed(
        clubId: Int,
        tournamentId: Int,
    ): OfficialParsedTournamentEnvelopeDto =
        client.http.get("/api/official-tournaments/$clubId/$tournamentId").body()

    suspend fun patchTournament(
        clubId: Int,
        tournamentId: Int,
        body: OfficialPatchTournamentBody,
    ): JsonElement =
        client.http.patch("/api/official-tournaments/$clubId/$tournamentId") {
            // No content type is set here, so turning the body object into JSON depends on the
            // client's content negotiation.
            setBody(body)
        }.body()

    suspend fun deleteTournament(clubId: Int, tournamentId: Int) {
        // The response is never read, so the caller gets nothing back from the server.
        client.http.delete("/api/official-tournaments/$clubId/$tournamentId")
    }

    suspend fun upsertParticipation(
        clubId: Int,
        tournamentId: Int,
        body: OfficialUpsertParticipationBody,
    ): OfficialUpsertParticipationResponseDto =
        client.http.post("/api/official-tournaments/$clubId/$tournamentId/participation") {
            // Uses POST on the participation sub-path and decodes the reply into the upsert
            // response DTO.
            setBody(body)
        }.body()

    suspend fun updateParticipantStatus(
        clubId: Int,
        tournamentId: Int,
        body: OfficialParticipantStatusBody,
    ): OfficialParticipantStatusResponseDto =
        client.http.post("/api/official-tournaments/$clubId/$tournamentId/status") {
            // Follows the same pattern as upsertParticipation, but on the status sub-path and with
            // the status response DTO.
            setBody(body)
        }.body()

    /**
     * Sends a POST with no body and returns the reply as untyped JSON, so the caller must
     * interpret its shape.
     */
    suspend fun autoRegister(
        clubId: Int,
        tournamentId: Int,
    ): JsonElement =
        client.http.post("/api/official-tournaments/$clubId/$tournamentId/auto-register").body()
}
