/*
 * Fetches a member's activity statistics and recent participations in a club through the shared
 * authenticated HTTP client, decoding each GET response body into a list of DTOs.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto
import de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class MemberActivitiesApi(
    private val client: AuthedHttpClient
) {
    suspend fun listActivityStats(clubId: Int, memberId: Int, period: String = "year"): List<MemberActivityStatDto> {
        // body() decodes into the declared return type, so a response of another shape fails at
        // this call.
        return client.http.get("/api/member-activities/$clubId/$memberId") {
            parameter("period", period)
        }.body()
    }

    suspend fun listLastParticipations(clubId: Int, memberId: Int, limit: Int = 12): List<MemberLastParticipationDto> {
        return client.http.get("/api/member-activities/$clubId/$memberId/last-participations") {
            // The limit defaults to 12 and is sent unchecked, so zero or negative values reach the
            // server as they are.
            parameter("limit", limit)
        }.body()
    }
}
