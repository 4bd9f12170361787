/*
 * Shows a dialog that either checks a login password or creates or updates the linked account's
 * settings, depending on loginMode. Field values live in remembered state that resets when the
 * account id or mode changes. Pressing save validates the input and then runs one suspending API
 * call in the caller's scope, with busy disabling both buttons until it finishes. On success the
 * caller's callbacks run, and on failure the exception message appears inside the dialog, which
 * stays open.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.MyTischtennisApi
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountDto
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountUpsertBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun MyTischtennisEditorDialog(
  account: MyTischtennisAccountDto?,
  loginMode: Boolean,
  tr: (String, String) -> String,
  onDismiss: () -> Unit,
  onSaved: () -> Unit,
  onLoggedIn: () -> Unit,
  scope: CoroutineScope,
  api: MyTischtennisApi
) {
  // Form state is reset whenever the edited account or the mode changes.
  val email = remember(account?.id, loginMode) { mutableStateOf(account?.email ?: "") }
  // The password is never prefilled from the account, so saving an edit without retyping it sends
  // a null password.
  val password = remember(account?.id, loginMode) { mutableStateOf("") }
  // Comparing with true turns a null account into an unchecked box.
  val savePw = remember(account?.id, loginMode) { mutableStateOf(account?.savePassword == true) }
  val autoRat = remember(account?.id, loginMode) { mutableStateOf(account?.autoUpdateRatings == true) }
  val userPw = remember(account?.id, loginMode) { mutableStateOf("") }
  // err and busy have no remember keys, so an error message or busy flag carries over when the
  // account or mode changes.
  val err = remember { mutableStateOf<String?>(null) }
  val busy = remember { mutableStateOf(false) }
  AlertDialog(
    onDismissRequest = onDismiss,
    title = {
      Text(
        when {
          // Login mode wins over the account check, so a non-null account in login mode still gets
          // the login title.
          loginMode -> tr("myTischtennisDialog.login", "Einloggen")
          account != null -> tr("myTischtennisDialog.editAccount", "Bearbeiten")
          else -> tr("myTischtennisDialog.linkAccount", "Verknüpfen")
        }
      )
    },
    text = {
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // In login mode the email is only checked for blank and is not passed to verifyLogin.
        OutlinedTextField(
          value = email.value,
          onValueChange = { email.value = it },
          label = { Text(tr("myTischtennisDialog.emailLabel", "E-Mail / Benutzername")) },
          singleLine = true,
          modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
          value = password.value,
          onValueChange = { password.value = it },
          label = { Text(tr("myTischtennisDialog.passwordLabel", "Passwort (nicht speichern wenn leer)")) },
          visualTransformation = PasswordVisualTransformation(),
          singleLine = true,
          modifier = Modifier.fillMaxWidth()
        )
        // Both checkboxes are hidden in login mode because their values are only sent by
        // upsertAccount.
        if (!loginMode) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = savePw.value, onCheckedChange = { savePw.value = it })
            Spacer(Modifier.size(4.dp))
            Text(tr("myTischtennisDialog.savePassword", "Passwort speichern"))
          }
          Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = autoRat.value, onCheckedChange = { autoRat.value = it })
            Spacer(Modifier.size(4.dp))
            Column {
              Text(tr("myTischtennisDialog.autoRatings", "Automatisch RLP/TTR aktualisieren"))
              Text(
                tr("myTischtennisDialog.autoRatingsHint", "Serverseitiger Job holt danach RLP/TTR von myTischtennis."),
                style = MaterialTheme.typography.bodySmall
              )
            }
          }
        }
        // In login mode the auto-update checkbox is hidden; the login (MyTischtennisApi.verifyLogin)
        // sends only the password, so the app password entered here is not sent.
        if (loginMode) {
          OutlinedTextField(
            value = userPw.value,
            onValueChange = { userPw.value = it },
            label = { Text(tr("myTischtennisDialog.userPasswordOptional", "App-Passwort (optional für Server-Token)")) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
          )
        }
        // A failure whose exception has a null message sets err to null, so no error text is
        // shown.
        err.value?.let {
          Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
      }
    },
    confirmButton = {
      TextButton(
        onClick = {
          err.value = null
          if (email.value.isBlank()) {
            // isBlank also rejects whitespace-only input such as "  ", while the value sent later
            // is trimmed.
            err.value = tr("myTischtennisDialog.emailRequired", "E-Mail / Benutzername erforderlich")
            return@TextButton
          }
          val pwPlain = password.value
          if (loginMode) {
            // isEmpty, not isBlank, is used here, so a password of a single space passes and is
            // sent.
            if (pwPlain.isEmpty()) {
              err.value = tr("myTischtennisDialog.passwordRequired", "Passwort erforderlich")
              return@TextButton
            }
            // busy is set before launching so both buttons are disabled at once, which blocks a
            // second submit while the call runs.
            busy.value = true
            scope.launch {
              runCatching {
                api.verifyLogin(pwPlain)
              }.onSuccess {
                busy.value = false
                // onLoggedIn runs before onSaved, so the caller sees the login before the save
                // notification.
                onLoggedIn()
                onSaved()
              }.onFailure {
                busy.value = false
                // The dialog stays open after a failure, and busy is cleared so the user can
                // retry.
                err.value = it.message
              }
            }
          } else {
            // Edit mode has no password check, because an empty password is allowed here.
            busy.value = true
            scope.launch {
              runCatching {
                // email.value and the checkbox states are read when the coroutine runs, not when
                // the button is pressed.
                api.upsertAccount(
                  MyTischtennisAccountUpsertBody(
                    email = email.value.trim(),
                    password = if (pwPlain.isEmpty()) null else pwPlain,
                    savePassword = savePw.value,
                    autoUpdateRatings = autoRat.value
                  )
                )
              }.onSuccess {
                busy.value = false
                // Only onSaved runs after an upsert; onLoggedIn is kept for the login path.
                onSaved()
              }.onFailure {
                busy.value = false
                err.value = it.message
              }
            }
          }
        },
        enabled = !busy.value
      ) { Text(tr("actions.save", "Speichern")) }
    },
    dismissButton = {
      TextButton(
        onClick = onDismiss,
        enabled = !busy.value
      ) { Text(tr("actions.cancel", "Abbrechen")) }
    }
  )
}
