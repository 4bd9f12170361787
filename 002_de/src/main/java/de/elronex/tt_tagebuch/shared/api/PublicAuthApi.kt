/*
 * Wraps the account endpoints that need no login as suspend calls on the Ktor client held by
 * PublicHttpClient. Each method sends one request to a relative path, and only the two password
 * methods read the reply, decoding it into MessageResponse.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.PublicHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ForgotPasswordRequest
import de.elronex.tt_tagebuch.shared.api.models.MessageResponse
import de.elronex.tt_tagebuch.shared.api.models.RegisterRequest
import de.elronex.tt_tagebuch.shared.api.models.ResetPasswordRequest

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

class PublicAuthApi(private val client: PublicHttpClient) {
    /**
     * Sends the credentials as a RegisterRequest body and does not read the response, so the
     * caller gets Unit.
     */
    suspend fun register(email: String, password: String) {
        client.http.post {
            url("/api/auth/register")
            setBody(RegisterRequest(email = email, password = password))
        }
    }

    /**
     * The code goes into the path as given, with no body or query parameters.
     */
    suspend fun activate(activationCode: String) {
        client.http.get {
            url("/api/auth/activate/$activationCode")
        }
    }

    /**
     * body() decodes the response into the declared MessageResponse return type.
     */
    suspend fun forgotPassword(email: String): MessageResponse {
        return client.http.post {
            url("/api/auth/forgot-password")
            setBody(ForgotPasswordRequest(email = email))
        }.body()
    }

    /**
     * The token and the new password travel together in one ResetPasswordRequest body.
     */
    suspend fun resetPassword(token: String, password: String): MessageResponse {
        return client.http.post {
            url("/api/auth/reset-password")
            setBody(ResetPasswordRequest(token = token, password = password))
        }.body()
    }
}
