/*
 * Shows an alert dialog for linking, editing or logging into a click-TT account. The form state is
 * created here and passed by reference to the confirm button, dismiss button and content
 * composables, so they all read and write the same fields. The title is chosen from the mode and
 * whether an account is given.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.shared.api.ClickTtAccountApi
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountDto
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ClickTtEditorDialog(
    account: ClickTtAccountDto?,
    loginMode: Boolean,
    tr: (String, String) -> String,
    onDismiss: () -> Unit,
    onSaved: () -> Unit,
    onLoggedIn: () -> Unit,
    scope: CoroutineScope,
    api: ClickTtAccountApi,
) {
    // Form fields are reset whenever another account is edited or the mode changes.
    val username = remember(account?.id, loginMode) { mutableStateOf(account?.username ?: "") }
    // The password field starts empty even when an existing account is edited.
    val password = remember(account?.id, loginMode) { mutableStateOf("") }
    val savePw = remember(account?.id, loginMode) { mutableStateOf(account?.savePassword == true) }
    val userPw = remember(account?.id, loginMode) { mutableStateOf("") }
    // These two states have no keys, so they keep their values when the account or the mode
    // changes.
    val err = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ClickTtEditorConfirmButton(loginMode, scope, api, password, onLoggedIn, userPw, username, savePw, onSaved, busy, err, tr)
        },
        dismissButton = {
            ClickTtEditorDismissButton(onDismiss, busy, tr)
        },
        title = {
            ClickTtEditorDialogTitle(loginMode, tr, account)
        },
        text = {
            clickTtEditorDialogContent(loginMode, username, password, userPw, err, tr, savePw)
        },
    )
}

@Composable
fun ClickTtEditorDialogTitle(
    loginMode: Boolean,
    tr: (String, String) -> String,
    account: ClickTtAccountDto?,
) {
    Text(
        when {
            // Login mode is checked first, so it wins even when an account is given; the edit
            // title needs a non-null account outside login mode.
            loginMode -> tr("mobile.clickTt.loginTitle", "Login")
            account != null -> tr("mobile.clickTt.editTitle", "Account bearbeiten")
            else -> tr("mobile.clickTt.linkTitle", "Account verknüpfen")
        },
    )
}
