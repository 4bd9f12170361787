package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.launch

@Composable
private fun RowScope.editLabel(languageCode: String) {
    Text(ct(languageCode, "mobile.clickTt.edit", "Account bearbeiten"))
}

/**
 * Verification runs in a coroutine so the click handler returns at once; verifyAccount receives
 * the busy flag and the editor state to update.
 */
private fun onVerifyClick(scope: kotlinx.coroutines.CoroutineScope, verifyBusy: MutableState<Boolean>, err: MutableState<String?>, dependencies: AppDependencies, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String>, loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) { scope.launch { verifyAccount(verifyBusy, err, dependencies, refresh, languageCode, infoMsg, loginMode, showEditor) } }

@Composable
private fun RowScope.verifyAgainLabel(verifyBusy: MutableState<Boolean>, languageCode: String) {
    // While a verification is running, the label shows only an ellipsis.
    Text(if (isVerifyBusy(verifyBusy)) "…" else ct(languageCode, "mobile.clickTt.verifyAgain", "Login erneut testen"))
}

private fun requestDelete(confirmDelete: MutableState<Boolean>) { setConfirmDelete(confirmDelete, true) }

@Composable
private fun RowScope.deleteAccountLabel(languageCode: String) {
    Text(ct(languageCode, "mobile.clickTt.delete", "Account löschen"))
}

private fun openLoginMode(loginMode: MutableState<Boolean>, showEditor: MutableState<Boolean>) { setLoginMode(loginMode, false); setShowEditor(showEditor, true) }

@Composable
private fun RowScope.linkLabel(languageCode: String) {
    Text(ct(languageCode, "mobile.clickTt.link", "Account verknüpfen"))
}

/**
 * Login mode is cleared along with the editor, so the next opening does not inherit it.
 */
private fun closeEditor(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>) { setShowEditor(showEditor, false); setLoginMode(loginMode, false) }

/**
 * Closes the editor, clears login mode and raises the refresh counter by one (e.g. 3 to 4), so
 * anything reading it sees a new value.
 */
private fun onSaved(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String>) { setShowEditor(showEditor, false); setLoginMode(loginMode, false); setRefreshCount(refresh, refreshCount(refresh) + 1); setInfoMsg(infoMsg, ct(languageCode, "mobile.clickTt.saved", "Gespeichert")) }

/**
 * Same steps as onSaved; only the info message differs.
 */
private fun onVerified(showEditor: MutableState<Boolean>, loginMode: MutableState<Boolean>, refresh: MutableIntState, languageCode: String, infoMsg: MutableState<String>) { setShowEditor(showEditor, false); setLoginMode(loginMode, false); setRefreshCount(refresh, refreshCount(refresh) + 1); setInfoMsg(infoMsg, ct(languageCode, "mobile.clickTt.verifyOk", "Login erfolgreich")) }

private fun closeDeleteConfirm(confirmDelete: MutableState<Boolean>) { setConfirmDelete(confirmDelete, false) }

@Composable
private fun deleteTitle(languageCode: String) {
    Text(ct(languageCode, "mobile.clickTt.deleteTitle", "Account löschen"))
}

@Composable
private fun deleteMessage(languageCode: String) {
    Text(ct(languageCode, "mobile.clickTt.deleteConfirm", "Wirklich löschen?"))
}

@Composable
private fun deleteButton(scope: kotlinx.coroutines.CoroutineScope, dependencies: AppDependencies, languageCode: String, account: MutableState<* >, status: MutableState<* >, confirmDelete: MutableState<Boolean>, refresh: MutableIntState, infoMsg: MutableState<String>, err: MutableState<String?>) {
    // Deletion runs in a coroutine and receives the confirm flag and the refresh counter.
    TextButton(onClick = { scope.launch { deleteAccount(dependencies, account, status, confirmDelete, refresh, languageCode, infoMsg, err) } }) { Text(ct(languageCode, "mobile.clickTt.delete", "Löschen")) }
}

@Composable
private fun cancelButton(confirmDelete: MutableState<Boolean>, languageCode: String) {
    // Cancelling only hides the confirmation and leaves the account untouched.
    TextButton(onClick = { setConfirmDelete(confirmDelete, false) }) { Text(tr(languageCode, "myTischtennisDialog.cancel", "Abbrechen")) }
}
