/*
 * Wraps one Ktor HTTP client that exchanges JSON with a backend at baseUrl for login, clubs, diary
 * dates, participants and members. A token stored through setToken is shared state: every request
 * except login sends it as a Bearer header when it is non-null. Fetch methods decode the response
 * body into model lists. Update methods report only whether the status was 2xx.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.models.Club
import de.elronex.tt_tagebuch.shared.models.DiaryDate
import de.elronex.tt_tagebuch.shared.models.LoginResponse
import de.elronex.tt_tagebuch.shared.models.Member
import de.elronex.tt_tagebuch.shared.models.Participant

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class ApiClient(private val baseUrl: String) {
    /**
     * Read on every call; while it is null, requests go out with no Authorization header.
     */
    private var token: String? = null
    
    private val client = HttpClient {
        install(ContentNegotiation) {
            // ignoreUnknownKeys keeps decoding working when the server sends extra fields;
            // coerceInputValues replaces nulls or unknown enum values with property defaults where
            // those exist.
            json(Json { 
                ignoreUnknownKeys = true
                coerceInputValues = true
            })
        }
    }

    fun setToken(token: String?) {
        this.token = token
    }

    suspend fun login(email: String, password: String): LoginResponse {
        return client.post("$baseUrl/api/auth/login") {
            // The map is serialized to a JSON object by content negotiation, given the
            // application/json content type.
            setBody(mapOf("email" to email, "password" to password))
            header("Content-Type", "application/json")
        }.body()
    }

    /**
     * The status is not checked, so an error response is decoded as a list too, and a payload that
     * is not a list makes body() throw.
     */
    suspend fun getClubs(): List<Club> {
        return client.get("$baseUrl/api/clubs") {
            token?.let { header("Authorization", "Bearer $it") }
        }.body()
    }

    suspend fun getDiaryDates(clubId: Int): List<DiaryDate> {
        return client.get("$baseUrl/api/diary/$clubId") {
            token?.let { header("Authorization", "Bearer $it") }
        }.body()
    }

    suspend fun getDiaryParticipants(dateId: Int): List<Participant> {
        return client.get("$baseUrl/api/participants/$dateId") {
            token?.let { header("Authorization", "Bearer $it") }
        }.body()
    }

    suspend fun updateParticipantStatus(dateId: Int, memberId: Int, status: String): Boolean {
        val response = client.put("$baseUrl/api/participants/$dateId/$memberId/status") {
            setBody(mapOf("status" to status))
            header("Content-Type", "application/json")
            token?.let { header("Authorization", "Bearer $it") }
        }
        // A non-2xx status gives false instead of an exception, and the response body is never
        // read.
        return response.status.isSuccess()
    }

    suspend fun getMembers(clubId: Int): List<Member> {
        return client.get("$baseUrl/api/clubmembers/get/$clubId/true") {
            token?.let { header("Authorization", "Bearer $it") }
        }.body()
    }

    suspend fun updateMember(clubId: Int, member: Member): Boolean {
        val response = client.post("$baseUrl/api/clubmembers/set/$clubId") {
            setBody(member)
            header("Content-Type", "application/json")
            token?.let { header("Authorization", "Bearer $it") }
        }
        return response.status.isSuccess()
    }
}
