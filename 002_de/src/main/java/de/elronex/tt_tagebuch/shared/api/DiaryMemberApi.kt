/*
 * Wraps the per-club diary member endpoints for notes and tags, sending each request through the
 * shared authenticated client's Ktor instance. Every response, from the mutating calls too, is
 * decoded as a list of the same DTO type as the matching list call.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddDiaryMemberNoteBody
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberNoteDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagMutationBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class DiaryMemberApi(
    private val client: AuthedHttpClient,
) {
    suspend fun listNotes(clubId: Int, diaryDateId: Int, memberId: Int): List<DiaryMemberNoteDto> =
        client.http.get("/api/diarymember/$clubId/note") {
            // Notes are scoped to one diary date and member through query parameters, not path
            // segments.
            parameter("diaryDateId", diaryDateId)
            parameter("memberId", memberId)
        }.body()

    /**
     * The body goes to setBody unchanged, so its encoding depends on how the shared client is
     * configured.
     */
    suspend fun addNote(clubId: Int, body: AddDiaryMemberNoteBody): List<DiaryMemberNoteDto> =
        client.http.post("/api/diarymember/$clubId/note") { setBody(body) }.body()

    suspend fun deleteNote(clubId: Int, noteId: Int, diaryDateId: Int, memberId: Int): List<DiaryMemberNoteDto> =
        client.http.delete("/api/diarymember/$clubId/note/$noteId") {
            parameter("diaryDateId", diaryDateId)
            parameter("memberId", memberId)
        }.body()

    suspend fun listTags(clubId: Int, diaryDateId: Int, memberId: Int): List<DiaryMemberTagLinkDto> =
        client.http.get("/api/diarymember/$clubId/tag") {
            parameter("diaryDateId", diaryDateId)
            parameter("memberId", memberId)
        }.body()

    suspend fun addTag(clubId: Int, body: DiaryMemberTagMutationBody): List<DiaryMemberTagLinkDto> =
        client.http.post("/api/diarymember/$clubId/tag") { setBody(body) }.body()

    /**
     * Removal is a POST to a separate remove path with the same body type as addTag, not an HTTP
     * DELETE like deleteNote.
     */
    suspend fun removeTag(clubId: Int, body: DiaryMemberTagMutationBody): List<DiaryMemberTagLinkDto> =
        client.http.post("/api/diarymember/$clubId/tag/remove") { setBody(body) }.body()
}
