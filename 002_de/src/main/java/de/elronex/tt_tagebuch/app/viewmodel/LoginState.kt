/*
 * Login lifecycle: not started, in progress, succeeded, or failed with a message.
 */
package de.elronex.tt_tagebuch.app.viewmodel

sealed class LoginState {
    object Idle : LoginState()
    object Loading : LoginState()
    object Success : LoginState()
    data class Error(val message: String) : LoginState()
}
