/*
 * Logs in and out through the shared ApiClient, keeping the client's token in step with the login
 * result.
 */
package de.elronex.tt_tagebuch.shared.repository

import de.elronex.tt_tagebuch.shared.api.ApiClient
import de.elronex.tt_tagebuch.shared.models.LoginResponse

class AuthRepository(
    private val apiClient: ApiClient
) {
    suspend fun login(email: String, password: String): LoginResponse {
        val response = apiClient.login(email, password)
        if (response.success) {
            // A failed response, or one without a token, leaves any earlier token in place.
            response.token?.let { apiClient.setToken(it) }
        }
        return response
    }

    fun logout() {
        apiClient.setToken(null)
    }
}
