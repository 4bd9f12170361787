/*
 * Runtime exception that carries an HTTP status code alongside its message.
 */
package de.elronex.tt_tagebuch.shared.api.http

class ApiException(
    val statusCode: Int,
    message: String,
) : RuntimeException(message)
