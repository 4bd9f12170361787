/*
 * Shows the user's click-tt account and lets them link, verify, update or delete it, using Compose
 * state that persists across recompositions. A LaunchedEffect keyed on the selected club and a
 * refresh counter loads the account and its status, and every successful action bumps the counter
 * to reload. Two flags, showEditor and loginMode, decide between the linked-account card and one
 * of two editor forms. Errors and info messages from any action go into shared err and infoMsg
 * fields shown above the content. The delete confirmation dialog sits outside the scroll
 * container, so the early returns inside the container do not suppress it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountDto
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountStatusDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

@Composable
fun ClickTtAccountScreen(dependencies: AppDependencies, languageCode: String) {
    // Both helpers make the same MobileStrings.get call with the screen's languageCode and return
    // the fallback text when the key has no translation.
    fun tr(key: String, fb: String): String = MobileStrings.get(languageCode, key, fb)
    fun ct(key: String, fb: String): String = MobileStrings.get(languageCode, key, fb)

    val selectedClubId by dependencies.selectedClub.collectAsState()
    var loading by remember { mutableStateOf(true) }
    var account by remember { mutableStateOf<ClickTtAccountDto?>(null) }
    var status by remember { mutableStateOf<ClickTtAccountStatusDto?>(null) }
    var err by remember { mutableStateOf<String?>(null) }
    // Only used as a LaunchedEffect key: each increment, for example 0 to 1 after a successful
    // verify, restarts the load.
    var refresh by remember { mutableIntStateOf(0) }
    var showEditor by remember { mutableStateOf(false) }
    // True shows the login-and-save form. False shows the register form when no account exists, or
    // the update form when one does.
    var loginMode by remember { mutableStateOf(true) }
    var verifyBusy by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var infoMsg by remember { mutableStateOf<String?>(null) }
    // The credentials are kept as State holders and read through .value. A reload clears the
    // username only when no account is found, and never clears the password.
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val editorSubmitBusy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // The effect restarts whenever the club selection or the refresh counter changes, and Compose
    // cancels a load still in flight when a key changes.
    LaunchedEffect(selectedClubId, refresh) {
        // With no club selected, no request is made and the UI shows the club placeholder instead.
        if (selectedClubId == null) return@LaunchedEffect
        loading = true
        err = null
        // Both requests run one after the other, so the spinner stays until both have returned.
        val acctRes = dependencies.userApi.getMyTtAccount()
        val statRes = dependencies.userApi.getMyTtAccountStatus()
        loading = false
        if (acctRes.isSuccess) {
            val opt = acctRes.getOrNull()
            account = opt
            // A successful result with no account opens the editor in login mode with an empty
            // username, so the user is asked to link an existing account first.
            if (opt == null) {
                showEditor = true
                loginMode = true
                username.value = ""
            }
        } else {
            err = acctRes.exceptionOrNull()?.message ?: tr("common.error", "Fehler")
        }
        if (statRes.isSuccess) {
            status = statRes.getOrNull()
        } else {
            status = null
            // The status error is shown only if the account request succeeded, so the account
            // error takes priority.
            if (err == null) err = statRes.exceptionOrNull()?.message ?: tr("common.error", "Fehler")
        }
    }

    // Everything inside this lambda is cut short by the return@ThemedScrollContainer statements
    // below, while the title and intro above them always show.
    ThemedScrollContainer {
        ScreenTitle(tr("myTischtennisAccount.title", "Mein Tischtennis Account"))
        ScreenIntro(
            tr(
                "myTischtennisAccount.subtitle",
                "Zugangsdaten für click-tt synchron mit der Web-App. Nur ein Account – kein Duplikat durch Verknüpfung.",
            )
        )

        if (selectedClubId == null) {
            Text(tr("components.clubSelector.placeholder", "Bitte Club wählen"))
            return@ThemedScrollContainer
        }

        // While loading, only the spinner is drawn. The card and the editor stay hidden until both
        // requests have finished.
        if (loading) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                Text(" " + tr("common.loadingShort", "…"), modifier = Modifier.padding(start = 8.dp))
            }
            return@ThemedScrollContainer
        }

        // An error and an info message can both be visible, because only some actions clear both
        // fields.
        if (err != null) Text(err!!, color = MaterialTheme.colors.error)
        if (infoMsg != null) Text(infoMsg!!, color = MaterialTheme.colors.primary)

        // The local copy lets the compiler smart-cast the delegated state property to non-null
        // inside the card.
        val acc = account

        // This condition is the exact complement of the editor condition below, so exactly one of
        // the card and the editor is shown.
        if (acc != null && !showEditor) {
            Card {
                Column(Modifier.padding(16.dp)) {
                    Text(ct("mobile.clickTt.linked", "Verknüpfter Account"), fontWeight = FontWeight.SemiBold)
                    detailRow(ct("mobile.clickTt.username", "Benutzername"), acc.username ?: "–")
                    detailRow(
                        ct("mobile.clickTt.passwordSaved", "Passwort gespeichert"),
                        if (status?.hasPassword == true) tr("myTischtennisAccount.yes", "Ja") else tr("myTischtennisAccount.no", "Nein"),
                    )
                    acc.lastLoginSuccess?.let { detailRow(ct("mobile.clickTt.lastOk", "Letzter erfolgreicher Login"), formatDateTimeUi(it)) }
                    acc.lastLoginAttempt?.let { detailRow(ct("mobile.clickTt.lastTry", "Letzter Login-Versuch"), formatDateTimeUi(it)) }
                    Spacer(Modifier.height(12.dp))
                    // Opening the editor with loginMode false while an account exists leads to the
                    // update branch of the second form.
                    Button(
                        onClick = {
                            loginMode = false
                            showEditor = true
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin),
                    ) {
                        Text(tr("myTischtennisAccount.login", "Bei click-tt anmelden"))
                    }
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                verifyBusy = true
                                err = null
                                // verifyBusy disables this button while the request runs. On
                                // success, the server's message may be null, and then no info line
                                // appears.
                                val r = dependencies.syncApi.verifyMyTtAccount()
                                verifyBusy = false
                                if (r.isSuccess) {
                                    // Reloading sets loading to true, which briefly replaces the
                                    // card with the spinner before fresh data arrives.
                                    refresh++
                                    infoMsg = r.getOrNull()?.message
                                } else {
                                    err = r.exceptionOrNull()?.message ?: tr("common.error", "Fehler")
                                    // A failed check opens the login editor so the credentials can be re-entered
                                    loginMode = true
                                    showEditor = true
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = 8.dp),
                        enabled = !verifyBusy,
                    ) {
                        if (verifyBusy) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                            Text(" " + tr("common.loadingShort", "…"), modifier = Modifier.padding(start = 8.dp))
                        } else {
                            Text(tr("myTischtennisAccount.verify", "Account prüfen (click-tt Login testen)"))
                        }
                    }
                    // This button only raises the confirmation flag. The delete request itself is
                    // sent from the dialog.
                    OutlinedButton(
                        onClick = { confirmDelete = true },
                        modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = 8.dp),
                    ) {
                        Text(tr("common.delete", "Löschen"), color = MaterialTheme.colors.error)
                    }
                }
            }
        }

        if (acc == null || showEditor) {
            ScreenSectionCard(
                if (loginMode) tr("myTischtennisAccount.titleLogin", "Bei click-tt anmelden")
                else tr("myTischtennisAccount.titleRegister", "Bei click-tt registrieren"),
            ) {
                ScreenLabeledField(
                    value = username.value,
                    onValueChange = { username.value = it },
                    modifier = AppUi.FieldModifier.padding(bottom = AppUi.ControlGap),
                    label = { Text(tr("myTischtennisAccount.username", "Benutzername")) },
                )
                ScreenLabeledField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = AppUi.FieldModifier,
                    label = { Text(tr("myTischtennisAccount.password", "Passwort")) },
                    visualTransformation = PasswordVisualTransformation(),
                )
                if (loginMode) {
                    Text(
                        tr("myTischtennisAccount.loginHint", "Bestehende click-tt Zugangsdaten testen und hier speichern."),
                        modifier = Modifier.padding(top = 6.dp),
                        fontSize = androidx.compose.ui.unit.TextUnit(12f, androidx.compose.ui.unit.TextUnitType.Sp),
                        color = MaterialTheme.colors.onSurface,
                    )
                    Button(
                        onClick = {
                            scope.launch {
                                err = null
                                infoMsg = null
                                // Blank checks treat whitespace-only input as empty. The username
                                // is trimmed when sent, but the password is passed unchanged.
                                if (username.value.isBlank() || password.value.isBlank()) {
                                    err = tr("myTischtennisAccount.noCreds", "Bitte Benutzername und Passwort eingeben.")
                                    return@launch
                                }
                                // editorSubmitBusy disables the submit button and swaps its label
                                // for a spinner until the call returns.
                                editorSubmitBusy.value = true
                                val r = dependencies.syncApi.addMyTtAccountFromClickTt(username.value.trim(), password.value)
                                editorSubmitBusy.value = false
                                if (r.isSuccess) {
                                    infoMsg = tr("myTischtennisAccount.loginOk", "Erfolgreich mit click-tt angemeldet.")
                                    // After a successful link, the fields are cleared and the
                                    // editor closes. The refresh then loads the new account so the
                                    // card appears.
                                    username.value = ""
                                    password.value = ""
                                    showEditor = false
                                    refresh++
                                } else {
                                    err = r.exceptionOrNull()?.message ?: tr("myTischtennisAccount.loginFailed", "Anmeldung bei click-tt fehlgeschlagen.")
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = AppUi.ControlGap),
                        enabled = !editorSubmitBusy.value,
                    ) {
                        if (editorSubmitBusy.value) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                            Text(" " + tr("common.loadingShort", "…"), modifier = Modifier.padding(start = 8.dp))
                        } else {
                            Text(tr("myTischtennisAccount.loginAndSave", "Bei click-tt anmelden & speichern"))
                        }
                    }
                } else {
                    Text(
                        tr("myTischtennisAccount.registerHint", "Zugangsdaten für click-tt.de"),
                        modifier = Modifier.padding(top = 6.dp),
                        fontSize = androidx.compose.ui.unit.TextUnit(12f, androidx.compose.ui.unit.TextUnitType.Sp),
                        color = MaterialTheme.colors.onSurface,
                    )
                    Button(
                        onClick = {
                            scope.launch {
                                err = null
                                infoMsg = null
                                if (username.value.isBlank() || password.value.isBlank()) {
                                    err = tr("myTischtennisAccount.noCreds", "Bitte Benutzername und Passwort eingeben.")
                                    return@launch
                                }
                                // The account is read from state at click time rather than from
                                // acc captured during composition, so a reload that finished
                                // meanwhile is taken into account.
                                val acctNow = account
                                if (acctNow == null) {
                                    // The client-side username check runs only before a new
                                    // registration. Updates of an existing account skip it.
                                    if (!isValidClickTtUsernameClientSide(username.value)) {
                                        err = tr(
                                            "myTischtennisAccount.usernameInvalidClient",
                                            "Ungültiger Benutzername. Erlaubt: 2–50 Zeichen, Buchstaben, Ziffern und . _ - (keine Leerzeichen oder Sonderzeichen).",
                                        )
                                        return@launch
                                    }
                                }
                                editorSubmitBusy.value = true
                                if (acctNow == null) {
                                    // The registration request carries only the trimmed username.
                                    val r = dependencies.syncApi.setupClickTtRegistration(username.value.trim())
                                    // Each branch resets the busy flag before looking at the
                                    // result, so the button is enabled again on both success and
                                    // failure.
                                    editorSubmitBusy.value = false
                                    if (r.isSuccess) {
                                        infoMsg = r.getOrNull()?.message
                                        // On registration success the editor stays open and the
                                        // fields keep their values. Only the message and a reload
                                        // follow.
                                        refresh++
                                    } else {
                                        err = r.exceptionOrNull()?.message ?: tr("common.error", "Fehler")
                                    }
                                } else {
                                    // The update sends the trimmed username and the unchanged
                                    // password. On success only the password is cleared, so the
                                    // username stays for the next edit.
                                    val r = dependencies.syncApi.updateMyTtAccountFromClickTt(username.value.trim(), password.value)
                                    editorSubmitBusy.value = false
                                    if (r.isSuccess) {
                                        password.value = ""
                                        showEditor = false
                                        infoMsg = tr("myTischtennisAccount.savedUpdate", "Gespeichert.")
                                        refresh++
                                    } else {
                                        err = r.exceptionOrNull()?.message ?: tr("myTischtennisAccount.saveFailed", "Konnte nicht speichern.")
                                    }
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = AppUi.ControlGap),
                        enabled = !editorSubmitBusy.value,
                    ) {
                        // The label follows acc from composition time and matches the branch
                        // chosen at click time unless the account changes in between.
                        Text(
                            if (acc == null) tr("myTischtennisAccount.registerClickTt", "Bei click-tt registrieren")
                            else tr("common.save", "Speichern"),
                        )
                    }
                }
                // Cancel closes the editor and clears both fields. When no account exists, the
                // editor stays visible anyway because acc is null.
                Button(
                    onClick = {
                        showEditor = false
                        username.value = ""
                        password.value = ""
                    },
                    modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin).padding(top = AppUi.ControlGap),
                ) {
                    Text(tr("common.cancel", "Abbrechen"))
                }
            }
        }
    }

    // confirmDelete is set only by the card's delete button, so the dialog can appear only while
    // an account is linked.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmDelete = false
                        scope.launch {
                            val r = dependencies.userApi.deleteMyTtAccount()
                            if (r.isSuccess) {
                                infoMsg = tr("myTischtennisAccount.deleted", "Zugangsdaten gelöscht.")
                                // After a successful delete, the reload finds no account, and the
                                // effect then opens the login editor.
                                refresh++
                            } else {
                                err = r.exceptionOrNull()?.message ?: tr("common.error", "Fehler")
                            }
                        }
                    },
                ) { Text(tr("common.delete", "Löschen")) }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }) { Text(tr("common.cancel", "Abbrechen")) }
            },
            title = { Text(tr("myTischtennisAccount.deleteTitle", "click-tt Zugangsdaten löschen?")) },
            text = { Text(tr("myTischtennisAccount.deleteConfirm", "Benutzername und Passwort dieses Accounts aus der App entfernen?")) },
        )
    }
}

/**
 * A 48 dp minimum height, matching the common Material touch target, is applied to every
 * full-width button on this screen.
 */
private val PersonalHubTouchMin: Dp = 48.dp
