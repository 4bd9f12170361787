/*
 * Deletes the account with the given password, then clears the club selection and the data held by
 * each listed manager, closing the dialog on success or passing an error message to onError.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies

suspend fun deleteAccountAndClearData(
    dependencies: AppDependencies,
    password: String,
    showDeleteAccountDialog: MutableState<Boolean>,
    onError: (String) -> Unit,
) {
    // Any exception skips the remaining steps and goes to onFailure, so a rejected deletion leaves
    // all cached data in place and the dialog open.
    runCatching {
        dependencies.authManager.deleteAccount(password)
        dependencies.clubManager.clearSelection()
        dependencies.diaryManager.clear()
        dependencies.membersManager.clear()
        dependencies.trainingStatsManager.clear()
        dependencies.scheduleManager.clear()
        dependencies.pendingApprovalsManager.clear()
        dependencies.permissionsAdminManager.clear()
        dependencies.apiLogsManager.clear()
        dependencies.clubInternalTournamentsManager.clear()
        dependencies.officialTournamentsReadManager.clear()
    }.onSuccess {
        showDeleteAccountDialog.value = false
    }.onFailure { err ->
        onError(err.message ?: "Konto konnte nicht gelöscht werden.")
    }
}
