/*
 * Two confirmation-style alert dialogs whose visibility is driven by caller-owned MutableState:
 * the delete dialog is closed by clearing deleteTeamId, and the error dialog by clearing info. A
 * failed deletion writes its message into the same info state that ErrorInfoDialog clears.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Dialogs of the team planning screen: confirming the deletion of a team and
// showing an error message.

@Composable
internal fun TeamDeleteDialog(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    teams: List<ClubTeamDto>,
    tid: Int,
    onTeamsChanged: () -> Unit,
    deleteTeamId: MutableState<Int?>,
    info: MutableState<String?>,
    t: (String, String) -> String,
) {
    // The team name is looked up by tid in the given list, so an id missing from it shows an empty
    // body text.
    AlertDialog(
        onDismissRequest = { deleteTeamId.value = null },
        title = { Text(t("mobile.teamDeleteTitle", "Mannschaft löschen?")) },
        text = {
            val teamName = teams.firstOrNull { it.id == tid }?.name
            Text(teamName ?: "")
        },
        confirmButton = {
            TextButton(
                onClick = {
                    // Close the dialog first, then delete in the background
                    deleteTeamId.value = null
                    scope.launch {
                        // Any exception's message goes into info; a message-less exception sets
                        // info to null.
                        try {
                            dependencies.clubTeamsApi.deleteClubTeam(tid)
                            // Runs only after the API call returns without throwing, so a failed
                            // delete never triggers a refresh.
                            onTeamsChanged()
                        } catch (e: Exception) {
                            info.value = e.message
                        }
                    }
                },
            ) { Text(t("common.delete", "Löschen")) }
        },
        dismissButton = {
            TextButton(onClick = { deleteTeamId.value = null }) {
                // Cancelling just clears the id and makes no API call.
                Text(t("common.cancel", "Abbrechen"))
            }
        },
    )
}

@Composable
internal fun ErrorInfoDialog(msg: String, info: MutableState<String?>, t: (String, String) -> String) {
    // Both the OK button and dismissal reset info to null, closing this dialog.
    AlertDialog(
        onDismissRequest = { info.value = null },
        title = { Text(t("common.error", "Fehler")) },
        text = { Text(msg) },
        confirmButton = {
            TextButton(onClick = { info.value = null }) {
                Text(t("common.ok", "OK"))
            }
        },
    )
}
