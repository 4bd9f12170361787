package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.AuthApi
import de.elronex.tt_tagebuch.shared.api.SessionApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holder for the current token and username. Exposes them through
 * [TokenProvider] and publishes the resulting [AuthState] via [state].
 */
class AuthManager(
    private val tokenProvider: MutableTokenProvider,
    private val tokenStorage: TokenStorage,
    private val authApi: AuthApi,
    private val sessionApi: SessionApi,
) : TokenProvider {

    /**
     * Starts as hydrating so observers don't treat the empty token as logged out before hydrate()
     * runs.
     */
    private val _state = MutableStateFlow(AuthState(isHydrating = true))
    val state: StateFlow<AuthState> = _state.asStateFlow()

    override val token: String?
        get() = tokenProvider.token

    override val username: String?
        get() = tokenProvider.username

    /**
     * Loads any persisted credentials into the in-memory token provider.
     * When tokens exist, asks the session API whether they are still valid
     * and clears them locally if the session is reported invalid. A failing
     * status request keeps the stored credentials.
     */
    suspend fun hydrate() {
        _state.value = _state.value.copy(isHydrating = true)
        try {
            val tokens = tokenStorage.load()
            if (tokens == null) {
                clearLocal()
                return
            }
            tokenProvider.token = tokens.token
            tokenProvider.username = tokens.username
            _state.value = AuthState(
                token = tokens.token,
                username = tokens.username,
                isHydrating = true,
            )
            // A failed status call yields null and keeps the stored credentials; only an explicit
            // invalid answer clears them.
            val valid = runCatching { sessionApi.status() }.getOrNull()
            if (valid != null && !valid.valid) {
                clearLocal()
                return
            }
        } finally {
            // Runs on every exit, including early returns and a throwing load, so isHydrating
            // never stays true.
            _state.value = _state.value.copy(isHydrating = false)
        }
    }

    suspend fun login(email: String, password: String) {
        val response = authApi.login(email, password)
        // Username is the login email, not a value from the response.
        val tokens = AuthTokens(token = response.token, username = email)
        tokenProvider.token = tokens.token
        tokenProvider.username = tokens.username
        tokenStorage.save(tokens)
        _state.value = AuthState(
            token = tokens.token,
            username = tokens.username,
            isHydrating = false,
        )
    }

    suspend fun logout() {
        // Backend failures are ignored so local credentials are always cleared.
        runCatching { authApi.logout() }
        clearLocal()
    }

    suspend fun deleteAccount(password: String) {
        // If this throws, clearLocal is skipped and credentials remain.
        authApi.deleteAccount(password)
        clearLocal()
    }

    /** Clears local state without hitting the backend. */
    suspend fun clearLocal() {
        tokenProvider.token = null
        tokenProvider.username = null
        tokenStorage.clear()
        _state.value = AuthState()
    }
}
