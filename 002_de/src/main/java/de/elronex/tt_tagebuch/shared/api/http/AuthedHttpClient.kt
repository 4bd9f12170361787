/*
 * Builds the Ktor client for logged-in calls, with JSON decoding, fixed timeouts, a base URL and
 * auth headers read from the token provider on each request. Any status of 400 or more becomes an
 * ApiException, and a 401 first runs the onUnauthorized callback.
 */
package de.elronex.tt_tagebuch.shared.api.http

import de.elronex.tt_tagebuch.shared.api.ApiConfig
import de.elronex.tt_tagebuch.shared.state.TokenProvider

import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class AuthedHttpClient(
    apiConfig: ApiConfig,
    private val tokenProvider: TokenProvider,
    httpClientEngineFactory: HttpClientEngineFactory,
    private val onUnauthorized: () -> Unit = {},
) {
    val http: HttpClient = HttpClient(httpClientEngineFactory.create()) {
        install(ContentNegotiation) {
            // Unknown fields are skipped, and coerceInputValues turns a null or unknown enum value
            // for a non-null property that has a default into that default.
            json(Json { ignoreUnknownKeys = true; coerceInputValues = true })
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 60_000
            connectTimeoutMillis = 15_000
            socketTimeoutMillis = 60_000
        }
        HttpResponseValidator {
            validateResponse { response ->
                val status = response.status.value
                // This is checked before the general case so that a 401 runs the callback and gets
                // its own fallback text. A 403 falls through and reads "API Fehler 403".
                if (status == 401) {
                    onUnauthorized()
                    throw ApiException(status, response.userFacingErrorOr("Session abgelaufen"))
                }
                if (status >= 400) {
                    throw ApiException(status, response.userFacingErrorOr("API Fehler $status"))
                }
            }
        }
        install(DefaultRequest) {
            url(apiConfig.baseUrl)
            contentType(ContentType.Application.Json)
            // Ktor runs this block for each request, so the token and username are read at send
            // time. A null value leaves its header out.
            tokenProvider.token?.let { header("authcode", it) }
            tokenProvider.username?.let { header("userid", it) }
        }
    }
}
