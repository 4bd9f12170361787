/*
 * Exposes the login, logout and account-deletion endpoints under /api/auth as suspend calls on the
 * shared AuthedHttpClient. Only login decodes its reply; logout and deletion ignore the response.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.DeleteAccountRequest
import de.elronex.tt_tagebuch.shared.api.models.LoginRequest
import de.elronex.tt_tagebuch.shared.api.models.LoginResponse
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class AuthApi(private val client: AuthedHttpClient) {
    suspend fun login(email: String, password: String): LoginResponse =
        client.http.post("$BASE/login") {
            // Every login sends true as the third LoginRequest field, and callers have no way to
            // change it.
            setBody(LoginRequest(email, password, true))
        }.body()


    suspend fun logout(): Unit {
        client.http.post("$BASE/logout")
    }

    suspend fun deleteAccount(password: String): Unit {
        // The password goes in the body of the DELETE request, and nothing reads the response
        // here.
        client.http.delete("$BASE/account") {
            setBody(DeleteAccountRequest(password = password))
        }
    }

    private companion object {
        const val BASE = "/api/auth"
    }
}
