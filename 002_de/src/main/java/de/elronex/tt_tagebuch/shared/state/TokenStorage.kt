/*
 * Suspending load, save and clear of persisted AuthTokens; load may yield null.
 */
package de.elronex.tt_tagebuch.shared.state

interface TokenStorage {
    suspend fun load(): AuthTokens?
    suspend fun save(tokens: AuthTokens)
    suspend fun clear()
}
