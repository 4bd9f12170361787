/*
 * Small UI helpers for a Click-TT account section. Composable labels show translated text, with
 * German fallbacks, and plain handlers write to MutableState objects that the caller owns and
 * passes in. Deleting takes two steps: requestDelete sets the confirm flag, the dialog built from
 * deleteTitle, deleteMessage and the two buttons shows while it is set, and either button path
 * ends the dialog. Saving or verifying closes the editor, resets login mode, bumps the refresh
 * counter and posts an info message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountDto
import de.elronex.tt_tagebuch.shared.api.models.ClickTtAccountStatusDto
import kotlinx.coroutines.launch

@Composable
internal fun RowScope.editLabel(languageCode: String) {
    Text(translate(languageCode, "mobile.clickTt.edit", "Account bearbeiten"))
}

/**
 * Verification runs in a coroutine so the click handler returns at once; clickTtAccountVerifyLogin receives
 * the busy flag and the editor state to update.
 */
internal fun onVerifyClick(scope: kotlinx.coroutines.CoroutineScope, verifyBusy: MutableState<Boolean>, err: MutableState<String?>, dependencies: AppDependencies, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String?>, loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) { scope.launch { clickTtAccountVerifyLogin(verifyBusy, err, dependencies, refresh, languageCode, infoMsg, loginMode, showEditor) } }

@Composable
internal fun RowScope.verifyAgainLabel(verifyBusy: MutableState<Boolean>, languageCode: String) {
    // While a verification is running, the label reads "…" in place of the translated text, so a
    // busy flag of true shows only the ellipsis.
    Text(if (verifyBusy.value) "…" else translate(languageCode, "mobile.clickTt.verifyAgain", "Login erneut testen"))
}

/**
 * Only raises the confirm flag; the account is deleted later, by deleteButton, once the dialog is
 * confirmed.
 */
internal fun requestDelete(confirmDelete: MutableState<Boolean>) { confirmDelete.value = true }

@Composable
internal fun RowScope.deleteAccountLabel(languageCode: String) {
    Text(translate(languageCode, "mobile.clickTt.delete", "Account löschen"))
}

/**
 * Opens the editor in edit mode: loginMode is cleared before the editor is shown.
 */
internal fun openClickTtEditor(loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) { loginMode.value = false; showEditor.value = true }

@Composable
internal fun RowScope.linkLabel(languageCode: String) {
    Text(translate(languageCode, "mobile.clickTt.link", "Account verknüpfen"))
}

/**
 * Also clears loginMode, so the next time the editor opens it does not keep the login mode from
 * this session.
 */
internal fun closeEditor(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>) { showEditor.value = false; loginMode.value = false }

/**
 * The refresh counter only ever goes up, for example from 3 to 4, so each save gives it a value it
 * has not held before.
 */
internal fun onSaved(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String?>) { showEditor.value = false; loginMode.value = false; refresh.intValue = refresh.intValue + 1; infoMsg.value = translate(languageCode, "mobile.clickTt.saved", "Gespeichert") }

/**
 * Same steps as onSaved, except that the info message reports a successful login.
 */
internal fun onVerified(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String?>) { showEditor.value = false; loginMode.value = false; refresh.intValue = refresh.intValue + 1; infoMsg.value = translate(languageCode, "mobile.clickTt.verifyOk", "Login erfolgreich") }

internal fun closeDeleteConfirm(confirmDelete: MutableState<Boolean>) { confirmDelete.value = false }

@Composable
internal fun deleteTitle(languageCode: String) {
    Text(translate(languageCode, "mobile.clickTt.deleteTitle", "Account löschen"))
}

@Composable
internal fun deleteMessage(languageCode: String) {
    Text(translate(languageCode, "mobile.clickTt.deleteConfirm", "Wirklich löschen?"))
}

@Composable
internal fun deleteButton(scope: kotlinx.coroutines.CoroutineScope, dependencies: AppDependencies, languageCode: String, account: MutableState<ClickTtAccountDto?>, status: MutableState<ClickTtAccountStatusDto?>, confirmDelete: MutableState<Boolean>, refresh: MutableIntState, infoMsg: MutableState<String?>, err: MutableState<String?>) {
    // The delete call runs in the given scope; it gets the account, the status, the confirm flag,
    // the refresh counter and both message states to update.
    TextButton(onClick = { scope.launch { clickTtAccountDelete(dependencies, account, status, confirmDelete, refresh, languageCode, infoMsg, err) } }) { Text(translate(languageCode, "mobile.clickTt.delete", "Löschen")) }
}

@Composable
internal fun ClickTtDeleteDismissButton(confirmDelete: MutableState<Boolean>, languageCode: String) {
    // Cancel only clears the confirm flag and leaves the account and status untouched.
    TextButton(onClick = { confirmDelete.value = false }) { Text(translate(languageCode, "myTischtennisDialog.cancel", "Abbrechen")) }
}
