package de.elronex.tt_tagebuch.shared.state

/**
 * The one token holder that AuthManager writes and the HTTP client reads on every request.
 */
class MutableTokenProvider : TokenProvider {
    override var token: String? = null
    override var username: String? = null
}
