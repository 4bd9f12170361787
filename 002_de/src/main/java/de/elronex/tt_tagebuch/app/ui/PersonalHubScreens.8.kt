/*
 * Draws the credential and option fields of the myTischtennis dialog from state holders that the
 * caller owns. Each edit writes straight back into the passed MutableState, so the caller sees the
 * values without any callback. loginMode picks between a short layout (fixed e-mail plus password)
 * and a full edit form with save and auto-rating switches. An error line, when err holds one, sits
 * above either layout. All visible text comes from tr, called with a key and a German text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

// Credential and option fields of the myTischtennis editor dialog, drawn for login or edit mode.
@Composable
private fun MyTischtennisEditorDialog(
    loginMode: Boolean,
    email: MutableState<String>,
    password: MutableState<String>,
    savePw: MutableState<Boolean>,
    autoRat: MutableState<Boolean>,
    userPw: MutableState<String>,
    err: MutableState<String?>,
    tr: (String, String) -> String,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // A null err hides the message line; setting it back to null removes the line on the next
        // recomposition.
        if (err.value != null) {
            Text(err.value!!, color = MaterialTheme.colors.error)
        }
        // The same email and password states back both branches, so switching loginMode keeps
        // whatever was typed.
        when (loginMode) {
            true -> {
                // In login mode the e-mail is fixed and only shown.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = { Text(tr("myTischtennisDialog.emailLabel", "E-Mail")) },
                )
                // PasswordVisualTransformation only masks the text on screen; password.value still
                // holds the plain characters.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(tr("myTischtennisDialog.loginPassword", "MyTischtennis-Passwort")) },
                    visualTransformation = PasswordVisualTransformation(),
                )
            }
            false -> {
                // In edit mode the e-mail is editable and updated on every keystroke.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = { email.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(tr("myTischtennisDialog.emailLabel", "E-Mail")) },
                )
                // The placeholder shows only while the field is empty and says that an empty field
                // means deletion; this composable just stores the empty string and leaves acting
                // on it to the caller.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(tr("myTischtennisDialog.passwordLabel", "Passwort")) },
                    placeholder = {
                        Text(
                            tr("myTischtennisDialog.passwordPlaceholder", "Leer lassen zum Loeschen"),
                        )
                    },
                    visualTransformation = PasswordVisualTransformation(),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Saving the password can be toggled at any time, independent of the other
                    // fields.
                    Switch(checked = savePw.value, onCheckedChange = { savePw.value = it })
                    Text(
                        tr("myTischtennisDialog.savePassword", "Passwort speichern"),
                        Modifier.padding(start = 8.dp),
                    )
                }
                // Turning savePw off greys out this switch but does not reset autoRat.value, so a
                // true value can stay stored while the switch is disabled.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Automatic rating updates are only possible with a saved password.
                    Switch(
                        checked = autoRat.value,
                        onCheckedChange = { autoRat.value = it },
                        enabled = savePw.value,
                    )
                    Text(
                        tr("myTischtennisDialog.autoUpdateRatings", "Auto-Ratings"),
                        Modifier.padding(start = 8.dp),
                    )
                }
                // A new myTischtennis password needs the user's own password for confirmation.
                if (password.value.isNotBlank()) {
                    // Appears once password holds a non-whitespace character and disappears when
                    // it is cleared; userPw keeps its last value while hidden because nothing here
                    // resets it.
                    OutlinedTextField(
                        value = userPw.value,
                        onValueChange = { userPw.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(tr("myTischtennisDialog.statusPasswordHint", "Deine Nutzungspassword nur zum Bestaetigen beim Loeschen"))
                        },
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
            }
        }
    }
}
