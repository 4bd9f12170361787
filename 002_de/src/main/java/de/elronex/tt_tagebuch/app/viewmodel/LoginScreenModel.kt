/*
 * Sends a login through the repository and exposes its progress as a LoginState flow for the
 * screen. login moves the state from Idle or a previous result to Loading, then to Success or
 * Error depending on the response.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import de.elronex.tt_tagebuch.shared.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginScreenModel(
    private val authRepository: AuthRepository
) : ScreenModel {

    private val _state = MutableStateFlow<LoginState>(LoginState.Idle)
    val state: StateFlow<LoginState> = _state.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    fun login(email: String, password: String) {
        screenModelScope.launch {
            _state.value = LoginState.Loading
            try {
                val response = authRepository.login(email, password)
                
                if (response.success) {
                    _state.value = LoginState.Success
                } else {
                    // The server refused the login: its error text is shown, or a fallback when
                    // that text is null.
                    _state.value = LoginState.Error(response.error ?: "Unknown error")
                }
            } catch (e: Exception) {
                // Thrown exceptions also end in Error, using their own message.
                _state.value = LoginState.Error(e.message ?: "Network error")
            }
        }
    }
}
