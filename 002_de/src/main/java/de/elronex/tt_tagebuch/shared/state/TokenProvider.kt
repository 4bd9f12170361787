/*
 * Exposes the current auth token and username, either of which may be null.
 */
package de.elronex.tt_tagebuch.shared.state

interface TokenProvider {
    val token: String?
    val username: String?
}
