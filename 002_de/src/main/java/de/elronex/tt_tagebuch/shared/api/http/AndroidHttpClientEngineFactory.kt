/*
 * Supplies an OkHttp-backed Ktor engine whenever an engine is requested through
 * HttpClientEngineFactory.
 */
package de.elronex.tt_tagebuch.shared.api.http

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

class AndroidHttpClientEngineFactory : HttpClientEngineFactory {
    override fun create(): HttpClientEngine = OkHttp.create()
}
