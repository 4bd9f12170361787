/*
 * Supplies the Ktor engine that each HTTP client is built on.
 */
package de.elronex.tt_tagebuch.shared.api.http

import io.ktor.client.engine.HttpClientEngine

interface HttpClientEngineFactory {
    fun create(): HttpClientEngine
}
