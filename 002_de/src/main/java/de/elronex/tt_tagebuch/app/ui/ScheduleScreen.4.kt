/*
 * Shows a full-width outlined button labelled with the selected team, or a translated prompt when
 * none is selected, and a dropdown listing every team in the schedule state. The caller-owned
 * teamMenu flag controls whether the dropdown is open: the button sets it true, and dismissing the
 * menu or picking an item sets it false. Picking a team launches selectTeam on the schedule
 * manager in the given scope, so the button label changes only when scheduleState later reports
 * the new selection.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.state.ScheduleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// List item with a button that opens a dropdown for choosing the club team.
@Composable
internal fun LazyItemScope.ScheduleTeamSelector(
    teamMenu: MutableState<Boolean>,
    scheduleState: State<ScheduleState>,
    languageCode: String,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    tr: (languageCode: String, key: String, fallback: String) -> String,
) {
    Box {
        OutlinedButton(
            onClick = { teamMenu.value = true },
            modifier = Modifier.fillMaxWidth().heightIn(min = ScheduleTouchMin)
        ) {
            // Example: team "Herren I" in league "Bezirksliga" gives "Herren I (Bezirksliga)"; a
            // null or blank league name gives just "Herren I".
            val label = scheduleState.value.selectedTeam?.let { t ->
                val league = t.league?.name?.takeIf { it.isNotBlank() }
                if (league != null) "${t.name} ($league)" else t.name
            } ?: tr(languageCode, "schedule.selectTeam", "Mannschaft wählen")
            Text(label, maxLines = 2)
        }
        // Sharing the Box with the button anchors the menu at the button.
        DropdownMenu(
            expanded = teamMenu.value,
            onDismissRequest = { teamMenu.value = false }
        ) {
            // The menu closes before the launch, so it hides at once while selectTeam runs in the
            // background.
            scheduleState.value.teams.forEach { t ->
                DropdownMenuItem(
                    onClick = {
                        teamMenu.value = false
                        scope.launch { dependencies.scheduleManager.selectTeam(clubId, t.id) }
                    }
                ) {
                    // Uses the same label rule as the button, but has no prompt fallback because
                    // each item is a real team.
                    val league = t.league?.name?.takeIf { it.isNotBlank() }
                    val text = if (league != null) "${t.name} ($league)" else t.name
                    Text(text)
                }
            }
        }
    }
}
