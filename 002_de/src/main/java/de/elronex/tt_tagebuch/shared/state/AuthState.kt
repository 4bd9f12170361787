/*
 * Immutable auth snapshot: logged in only when the token is neither null nor blank.
 */
package de.elronex.tt_tagebuch.shared.state

data class AuthState(
    val token: String? = null,
    val username: String? = null,
    val isHydrating: Boolean = false,
) {
    val isLoggedIn: Boolean get() = !token.isNullOrBlank()
}
