/*
 * Renders the form body of a click-TT credentials dialog as a Compose column and writes every edit
 * straight into caller-owned MutableState holders, so the caller reads the entered values back
 * from those same holders. Labels come from tr, called with a translation key and a German
 * fallback text.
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

// Body of the click-TT editor dialog. In login mode the username is read-only and the
// save-password options are hidden; otherwise the app password field only appears once
// a click-TT password has been entered.
@Composable
internal fun clickTtEditorDialogContent(
    loginMode: Boolean,
    usernameState: MutableState<String>,
    passwordState: MutableState<String>,
    userPwState: MutableState<String>,
    errState: MutableState<String?>,
    tr: (String, String) -> String,
    savePwState: MutableState<Boolean>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The error line appears only while errState is non-null; an empty string still renders as
        // an empty Text.
        errState.value?.let { Text(it, color = MaterialTheme.colors.error) }
        // The change handler drops edits in login mode as well as readOnly blocking them, so
        // usernameState keeps the caller's value.
        OutlinedTextField(
            value = usernameState.value,
            onValueChange = { if (!loginMode) usernameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            readOnly = loginMode,
            label = { Text(tr("mobile.clickTt.username", "Benutzername")) },
        )
        // The password is masked and written back unguarded, so it stays editable in both modes.
        OutlinedTextField(
            value = passwordState.value,
            onValueChange = { passwordState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { ClickTtPasswordLabel(tr) },
            visualTransformation = PasswordVisualTransformation(),
        )
        // In login mode savePwState and userPwState are never shown or changed here.
        if (!loginMode) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(
                    checked = savePwState.value,
                    onCheckedChange = { savePwState.value = it },
                )
                Text(
                    tr("mobile.clickTt.savePassword", "Passwort speichern"),
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
            // isNotBlank keeps the app password field hidden for whitespace-only input. Clearing
            // the password hides the field again, but userPwState keeps its text.
            if (passwordState.value.isNotBlank()) {
                OutlinedTextField(
                    value = userPwState.value,
                    onValueChange = { userPwState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { ClickTtAppPasswordLabel(tr) },
                    visualTransformation = PasswordVisualTransformation(),
                )
            }
        }
    }
}
