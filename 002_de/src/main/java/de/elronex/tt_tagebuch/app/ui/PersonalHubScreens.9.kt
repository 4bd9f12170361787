/*
 * Builds the parts of a login and settings dialog: labels, input change handlers, and the confirm
 * and cancel buttons. Each label asks the passed tr function for a text by key, with a fallback
 * text as the second argument. The change factories bind a MutableState into a callback that hands
 * new input to the matching setter. The confirm button launches saveMyTischtennis in the given
 * scope with all dialog states, and both buttons read the shared busy state so neither can be
 * pressed while it is set.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.MyTischtennisApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * EmailLabel and EmailFieldLabel render the same key and fallback, as do PasswordLabel and
 * PasswordFieldLabel.
 */
@Composable
private fun EmailLabel(tr: (String, String) -> String) =
    Text(text = tr("myTischtennisDialog.email", "E-Mail"))
@Composable
private fun PasswordLabel(tr: (String, String) -> String) =
    Text(text = tr("myTischtennisDialog.password", "Passwort"))
@Composable
private fun EmailFieldLabel(tr: (String, String) -> String) =
    Text(text = tr("myTischtennisDialog.email", "E-Mail"))
@Composable
private fun PasswordFieldLabel(tr: (String, String) -> String) =
    Text(text = tr("myTischtennisDialog.password", "Passwort"))
@Composable
private fun PasswordKeepHint(tr: (String, String) -> String) =
    Text(text = tr("myTischtennisDialog.passwordPlaceholderKeep", ""))
@Composable
private fun AppPasswordLabel(tr: (String, String) -> String) =
    Text(text = tr("myTischtennisDialog.appPassword", "App-Passwort"))

/** Eingaben in einem nur lesbaren Feld werden verworfen. */
private val IgnoreTextChange: (String) -> Unit = {}
/**
 * Each factory returns a new lambda bound to one state, so the caller can pass the result straight
 * to an input's change parameter.
 */
private fun emailChange(emailState: MutableState<String>): (String) -> Unit = { setEmail(emailState, it) }
private fun passwordChange(passwordState: MutableState<String>): (String) -> Unit = { setPassword(passwordState, it) }
private fun savePasswordChange(savePwState: MutableState<Boolean>): (Boolean) -> Unit = { setSavePassword(savePwState, it) }
private fun autoRatChange(autoRatState: MutableState<Boolean>): (Boolean) -> Unit = { setAutoRat(autoRatState, it) }
private fun userPasswordChange(userPwState: MutableState<String>): (String) -> Unit = { setUserPassword(userPwState, it) }

/**
 * One button serves two modes: loginMode picks both the enabled rule and whether the label reads
 * Login or Speichern.
 */
@Composable
private fun SaveAction(
    loginMode: Boolean,
    scope: CoroutineScope,
    api: MyTischtennisApi,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    savePasswordState: MutableState<Boolean>,
    autoRatState: MutableState<Boolean>,
    userPasswordState: MutableState<String>,
    busyState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    tr: (String, String) -> String,
    onLoggedIn: () -> Unit,
    onSaved: () -> Unit,
) {
    TextButton(
        onClick = {
            scope.launch {
                // The call runs in a coroutine from scope, so the click handler returns at once;
                // the states and both callbacks are passed through unchanged.
                saveMyTischtennis(
                    api = api,
                    loginMode = loginMode,
                    emailState = emailState,
                    passwordState = passwordState,
                    savePasswordState = savePasswordState,
                    autoRatState = autoRatState,
                    userPasswordState = userPasswordState,
                    busyState = busyState,
                    errorState = errorState,
                    onLoggedIn = onLoggedIn,
                    onSaved = onSaved,
                )
            }
        },
        // Login braucht nur das Passwort; beim Speichern verlangt ein neues Passwort das App-Passwort.
        enabled = when {
            // Busy is checked first and overrides both modes. In save mode, a filled email and
            // password with a blank app password gives false; clearing the password then gives
            // true.
            isBusy(busyState) -> false
            loginMode -> passwordValue(passwordState).isNotBlank()
            else -> emailValue(emailState).isNotBlank()
                && (passwordValue(passwordState).isBlank() || userPasswordValue(userPasswordState).isNotBlank())
        },
    ) { Text(text = if (loginMode) tr("myTischtennisDialog.login", "Login") else tr("myTischtennisDialog.save", "Speichern")) }
}
@Composable
private fun CancelAction(
    busyState: MutableState<Boolean>,
    onDismiss: () -> Unit,
    tr: (String, String) -> String,
) {
    // Dismissing is blocked only while busy, matching the first branch of the save button's rule.
    TextButton(
        onClick = onDismiss,
        enabled = !isBusy(busyState),
    ) { Text(text = tr("myTischtennisDialog.cancel", "Abbrechen")) }
}
