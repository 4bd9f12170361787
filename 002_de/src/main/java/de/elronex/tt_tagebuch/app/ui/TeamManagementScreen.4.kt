/*
 * Compose pieces for confirming or cancelling a club team deletion and for showing an error
 * message, plus text labels for team gender and age codes. The caller owns the shared MutableState
 * values: DeleteTeamButton and CancelDeleteButton both reset deleteTarget, and OkButton resets
 * infoMessage. Each label is looked up through a function that takes a key and a default text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DeleteTeamButton(
    target: ClubTeamDto,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    loadTick: MutableState<Int>,
    deleteTarget: MutableState<ClubTeamDto?>,
    infoMessage: MutableState<String?>,
    getMobileString: (String, String) -> String,
) {
    // The click handler is remembered, so a new lambda is built only when target, scope,
    // dependencies, clubId or loadTick change.
    TextButton(
        onClick = remember(target, scope, dependencies, clubId, loadTick) {
            {
                val id = target.id
                // deleteTarget is cleared before the coroutine starts, so the pending target is
                // dropped at once, whatever reloadTeamPlanning later does.
                deleteTarget.value = null
                scope.launch {
                    // This runs in the caller's scope. Its onTeamsChanged callback increments
                    // loadTick, and its messages go to infoMessage.
                    reloadTeamPlanning(
                        onTeamsChanged = { loadTick.value += 1 },
                        dependencies = dependencies,
                        tid = id,
                        infoState = infoMessage,
                    )
                }
            }
        },
    ) {
        Text(getMobileString("common.delete", "Löschen"))
    }
}

@Composable
fun CancelDeleteButton(
    deleteTarget: MutableState<ClubTeamDto?>,
    getMobileString: (String, String) -> String,
) {
    TextButton(onClick = remember { { deleteTarget.value = null } }) {
        Text(getMobileString("common.cancel", "Abbrechen"))
    }
}

@Composable
fun ErrorTitle(getMobileString: (String, String) -> String) {
    Text(getMobileString("common.error", "Fehler"))
}

@Composable
fun ErrorMessage(msg: String) {
    Text(msg)
}

@Composable
fun OkButton(
    infoMessage: MutableState<String?>,
    getMobileString: (String, String) -> String,
) {
    TextButton(onClick = remember { { infoMessage.value = null } }) {
        Text(getMobileString("common.ok", "OK"))
    }
}

private fun clearInfoMessage(infoMessage: MutableState<String?>) {
    infoMessage.value = null
}

/**
 * Only the exact lowercase codes "male" and "female" get their own labels; any other code,
 * including an empty one, yields the open label.
 */
internal fun labelGender(
    t: (String, String) -> String,
    code: String,
): String =
    when (code) {
        "male" -> t("mobile.teamGenderMale", "Männlich")
        "female" -> t("mobile.teamGenderFemale", "Weiblich")
        else -> t("mobile.teamGenderOpen", "Offen")
    }

// Unknown age codes are shown as they are.
internal fun labelAge(
    t: (String, String) -> String,
    code: String,
): String =
    when (code) {
        "adult" -> t("mobile.teamAgeAdult", "Erwachsene")
        else -> code
    }
