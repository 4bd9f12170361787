/*
 * Non-null token and username pair that tokenStorage saves and loads together.
 */
package de.elronex.tt_tagebuch.shared.state

data class AuthTokens(
    val token: String,
    val username: String,
)
