/*
 * Shows the screen for a linked myTischtennis account: it loads the account and its sync status,
 * then shows either a card for the linked account or a button to link one, followed by a fixed
 * info card. All screen state lives in remembered state holders. The `refresh` counter is the key
 * of the loading effect, so bumping it anywhere triggers a full reload. The linked section, the
 * editor dialog and the unlink confirmation each bump it after a success. The linked section gets
 * the state holders themselves, so it can set the mode, errors and messages and can request
 * reloads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisAccountDto
import de.elronex.tt_tagebuch.shared.api.models.MyTischtennisStatusDto
import kotlinx.coroutines.launch

// Page padding.
private val PersonalHubPad = 24.dp

// Minimum touch target height.
private val PersonalHubTouchMin = 48.dp

// ── myTischtennis Account ─────────────────────────────────────────
@Composable
internal fun MyTischtennisAccountScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val languageCode = LocalLanguageCode.current
    val scope = rememberCoroutineScope()

    val loading = remember { mutableStateOf(true) }
    val account = remember { mutableStateOf<MyTischtennisAccountDto?>(null) }
    val status = remember { mutableStateOf<MyTischtennisStatusDto?>(null) }
    val err = remember { mutableStateOf<String?>(null) }
    // Incrementing the counter, for example from 0 to 1, changes the effect key and restarts the
    // load; only the change matters, not the number.
    val refresh = remember { mutableIntStateOf(0) }

    val showEditor = remember { mutableStateOf(false) }
    // Passed to the editor dialog as its mode flag; every path that closes the dialog resets it to
    // false.
    val loginMode = remember { mutableStateOf(false) }
    // Neither holder is read by this function except `confirmUnlink`, which opens the dialog
    // below; the linked section receives both and writes them.
    val verifyBusy = remember { mutableStateOf(false) }
    val confirmUnlink = remember { mutableStateOf(false) }
    val infoMsg = remember { mutableStateOf<String?>(null) }

    // Reloads account and status whenever the refresh counter changes.
    LaunchedEffect(refresh.value) {
        loading.value = true
        // Only the error is cleared here; `infoMsg` survives, so a "saved" message set just before
        // a reload stays visible after it.
        err.value = null
        runCatching {
            val accountResp = dependencies.myTischtennisApi.getAccount()
            val statusResp = dependencies.myTischtennisApi.getStatus()
            // Both values are assigned only after both calls have returned, so if either call
            // throws, the previous account and status stay on screen next to the error.
            account.value = accountResp.account
            status.value = statusResp
        }.onFailure {
            // If the exception has no message, `err` stays null and no error line appears.
            err.value = it.message
        }
        // Runs after success and after failure alike, because `runCatching` has already caught the
        // exception.
        loading.value = false
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(PersonalHubPad),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PersonalHubTopBar(translate(languageCode, "myTischtennisAccount.title", "myTischtennis-Account"), onBack)

        // Feedback- und Fehlerzeilen — primäre bzw. Fehlerfarbe.
        infoMsg.value?.let { msg ->
            androidx.compose.material.Text(
                text = msg,
                color = androidx.compose.material.MaterialTheme.colors.primary,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
        err.value?.let { e ->
            androidx.compose.material.Text(
                text = e,
                color = androidx.compose.material.MaterialTheme.colors.error,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // While loading, only the account area becomes a spinner; the info and error lines above
        // it stay visible.
        if (loading.value) {
            androidx.compose.material.CircularProgressIndicator(modifier = Modifier.padding(top = 24.dp))
        } else {
            val acc = account.value
            if (acc != null) {
                androidx.compose.material.Card(
                    modifier = Modifier.fillMaxWidth(),
                    elevation = 1.dp,
                ) {
                    // The holders are passed positionally, so their order must match the section's
                    // parameter list.
                    MyTischtennisAccountLinkedSection(
                        acc, scope, dependencies, languageCode,
                        status, loginMode, showEditor, verifyBusy, err, refresh, infoMsg, confirmUnlink,
                    )
                }
            } else {
                // No account linked
                androidx.compose.material.Text(translate(languageCode, "myTischtennisAccount.noAccountLinked", "Kein myTischtennis-Account verkn\u00fcpft."))
                // Clears `loginMode` so that the editor opens in its non-login mode when a new
                // account is linked.
                androidx.compose.material.Button(
                    onClick = {
                        loginMode.value = false
                        showEditor.value = true
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .heightIn(min = PersonalHubTouchMin),
                ) {
                    androidx.compose.material.Text(translate(languageCode, "myTischtennisAccount.linkAccount", "Account verknüpfen"))
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        androidx.compose.material.Card(
            modifier = Modifier.fillMaxWidth(),
            elevation = 1.dp,
        ) {
            androidx.compose.material.Text(
                translate(
                    languageCode,
                    "myTischtennisAccount.infoText",
                    "Wenn du mit deinem myTischtennis-Konto verknüpft bist, wird dein Abgleich einmal am Tag im Hintergrund durchgeführt. Für eine sofortige Synchronisation verwende den Button im Account dich zu verknüpfen-Bereich.",
                ),
                modifier = Modifier.padding(16.dp),
            )
        }
    }

    // Editor dialog
    if (showEditor.value) {
        // `account` is null when nothing is linked. `onSaved` and `onLoggedIn` make the same four
        // updates in a different order: they close the dialog, reset the mode, reload and show the
        // saved message.
        MyTischtennisEditorDialog(
            account = account.value,
            loginMode = loginMode.value,
            tr = { k, fb -> translate(languageCode, k, fb) },
            onDismiss = {
                showEditor.value = false
                loginMode.value = false
            },
            onSaved = {
                infoMsg.value = translate(languageCode, "myTischtennisAccount.editSaved", "Gespeichert")
                showEditor.value = false
                loginMode.value = false
                refresh.value++
            },
            onLoggedIn = {
                showEditor.value = false
                loginMode.value = false
                refresh.value++
                infoMsg.value = translate(languageCode, "myTischtennisAccount.editSaved", "Gespeichert")
            },
            scope = scope,
            api = dependencies.myTischtennisApi,
        )
    }

    // Confirm unlink dialog
    if (confirmUnlink.value) {
        androidx.compose.material.AlertDialog(
            onDismissRequest = { confirmUnlink.value = false },
            confirmButton = {
                androidx.compose.material.Button(onClick = {
                    scope.launch {
                        // `deleteAccount` runs first. The local state is cleared only if that call
                        // returns without throwing.
                        runCatching {
                            dependencies.myTischtennisApi.deleteAccount()
                            // Clearing locally hides the account card at once, before the reload
                            // triggered below confirms the change from the server.
                            account.value = null
                            status.value = null
                            confirmUnlink.value = false
                            refresh.value++
                            infoMsg.value = translate(languageCode, "myTischtennisAccount.unlinkSuccess", "Verknüpfung aufgehoben")
                        }.onFailure {
                            // On failure `confirmUnlink` is not reset, so the dialog stays open
                            // while the error shows on the screen behind it.
                            err.value = it.message
                        }
                    }
                }) {
                    androidx.compose.material.Text(translate(languageCode, "myTischtennisAccount.unlinkButton", "Verknüpfung aufheben"))
                }
            },
            dismissButton = {
                androidx.compose.material.Button(onClick = { confirmUnlink.value = false }) {
                    androidx.compose.material.Text(translate(languageCode, "myTischtennisAccount.cancelButton", "Abbrechen"))
                }
            },
            title = { androidx.compose.material.Text(translate(languageCode, "myTischtennisAccount.unlinkButton", "Verknüpfung aufheben")) },
            text = { androidx.compose.material.Text(translate(languageCode, "myTischtennisAccount.unlinkConfirm", "Wirklich verknüpfung mit myTischtennis aufheben? Der myTischtennis-Account bleibt erhalten, kann dann aber von anderen Spielerinnen und Spielern nicht mehr hinzugefügt werden.")) },
        )
    }
}
