/*
 * Wraps the club training-group endpoints as suspend calls over the Ktor HttpClient held by the
 * shared authenticated client. Every path starts with the club id; group calls add the group id,
 * and membership calls add the member id after that. Calls that list, create or update groups
 * decode the JSON response into TrainingGroupDto values, while membership changes and deletes
 * return nothing to the caller.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.CreateClubTrainingGroupBody
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateClubTrainingGroupBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class TrainingGroupsApi(private val client: AuthedHttpClient) {
    suspend fun listGroups(clubId: Int): List<TrainingGroupDto> =
        client.http.get("/api/training-groups/$clubId").body()

    suspend fun listMemberGroups(clubId: Int, memberId: Int): List<TrainingGroupDto> =
        client.http.get("/api/training-groups/$clubId/member/$memberId").body()

    suspend fun addMemberToGroup(clubId: Int, groupId: Int, memberId: Int) {
        client.http.post("/api/training-groups/$clubId/$groupId/member/$memberId") {
            contentType(ContentType.Application.Json)
            // All ids travel in the path, so the body is only an empty JSON object.
            setBody("{}")
        }
    }

    suspend fun removeMemberFromGroup(clubId: Int, groupId: Int, memberId: Int) {
        // The response is never read, so the caller gets no result back.
        client.http.delete("/api/training-groups/$clubId/$groupId/member/$memberId")
    }

    suspend fun createGroup(clubId: Int, name: String): TrainingGroupDto =
        client.http.post("/api/training-groups/$clubId") {
            contentType(ContentType.Application.Json)
            // The name is trimmed first, so "  U12 " is sent as "U12"; an all-blank name is sent
            // as an empty string.
            setBody(CreateClubTrainingGroupBody(name.trim()))
        }.body()

    suspend fun updateGroup(
        clubId: Int,
        groupId: Int,
        name: String,
        sortOrder: Int?,
    ): TrainingGroupDto =
        client.http.put("/api/training-groups/$clubId/$groupId") {
            contentType(ContentType.Application.Json)
            // sortOrder is passed on unchanged, including null, and the name is trimmed as in
            // createGroup.
            setBody(UpdateClubTrainingGroupBody(name.trim(), sortOrder))
        }.body()

    suspend fun deleteGroup(clubId: Int, groupId: Int) {
        client.http.delete("/api/training-groups/$clubId/$groupId")
    }
}
