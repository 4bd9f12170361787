/*
 * Builds the Ktor client for calls made without a login. It decodes JSON and skips unknown fields,
 * connects within 15 s, allows 60 s for the request and the socket, and sets the base URL and JSON
 * content type on every request. Any status of 400 or more becomes an ApiException. No auth
 * headers are sent, and no callback runs on a 401.
 */
package de.elronex.tt_tagebuch.shared.api.http

import de.elronex.tt_tagebuch.shared.api.ApiConfig

import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class PublicHttpClient(
    apiConfig: ApiConfig,
    httpClientEngineFactory: HttpClientEngineFactory,
) {
    val http: HttpClient = HttpClient(httpClientEngineFactory.create()) {
        install(ContentNegotiation) {
            // Without coerceInputValues, a null for a non-null property fails decoding here rather
            // than falling back to its default.
            json(Json { ignoreUnknownKeys = true })
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 60_000
            connectTimeoutMillis = 15_000
            socketTimeoutMillis = 60_000
        }
        HttpResponseValidator {
            validateResponse { response ->
                val status = response.status.value
                if (status >= 400) {
                    throw ApiException(status, response.userFacingErrorOr("API Fehler $status"))
                }
            }
        }
        install(DefaultRequest) {
            url(apiConfig.baseUrl)
            contentType(ContentType.Application.Json)
        }
    }
}
