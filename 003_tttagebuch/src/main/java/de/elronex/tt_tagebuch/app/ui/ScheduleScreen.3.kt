/*
 * Renders a scrollable schedule control panel for one club, driven by the schedule repository's
 * observed state. The first row holds two equal-width buttons that launch repository loads for the
 * given clubId. Below them, a button shows the selected team and opens a dropdown of the state's
 * teams, where picking one asks the repository to select it. Every repository call runs in a
 * coroutine launched from a click, and this screen reads the results only through the collected
 * state, so it redraws once the repository publishes new state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.launch

/**
 * Shared minimum height for all three buttons, so each one keeps a touch target of at least 48dp
 * even with short labels.
 */
private val ScheduleTouchMin = 48.dp

@Composable
fun ScheduleScreen(
    dependencies: AppDependencies,
    settings: AppSettings,
    clubId: Int,
) {
    // Tied to this composition, so coroutines launched from clicks are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    val lang = settings.language
    // Any new emission recomposes both the button label and the menu entries.
    val scheduleState by dependencies.scheduleRepository.state.collectAsState()
    // Menu visibility lives only in this composable, not in the repository, and survives
    // recomposition.
    var teamMenuOpen by remember { mutableStateOf(false) }

    LazyColumn {
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both buttons use weight(1f), so they split the row's width evenly after the 8dp
                // gap.
                OutlinedButton(
                    onClick = { scope.launch { dependencies.scheduleRepository.loadAdultSchedule(clubId) } },
                    modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
                ) {
                    Text(tr(lang, "schedule.adultSchedule", "Erwachsene"), maxLines = 2)
                }
                OutlinedButton(
                    onClick = { scope.launch { dependencies.scheduleRepository.reload(clubId) } },
                    modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
                ) {
                    Text(tr(lang, "home.reload", "Reload"), maxLines = 2)
                }
            }
        }

        item {
            Box {
                OutlinedButton(
                    onClick = { teamMenuOpen = true },
                    modifier = Modifier.fillMaxWidth().heightIn(min = ScheduleTouchMin),
                ) {
                    // Team name with its league in parentheses, if the league has a name.
                    val label =
                        scheduleState.selectedTeam?.let { team ->
                            val leagueName = team.league?.name?.takeIf { it.isNotBlank() }
                            if (leagueName != null) "${team.name} ($leagueName)" else team.name
                        } ?: tr(lang, "schedule.selectTeam", "Mannschaft w\u00e4hlen")
                    Text(label, maxLines = 2)
                }
                DropdownMenu(
                    expanded = teamMenuOpen,
                    onDismissRequest = { teamMenuOpen = false },
                ) {
                    // Entries follow the order of scheduleState.teams, and an empty list opens an
                    // empty menu.
                    for (team in scheduleState.teams) {
                        DropdownMenuItem(
                            onClick = {
                                teamMenuOpen = false
                                scope.launch { dependencies.scheduleRepository.selectTeam(clubId, team) }
                            },
                        ) {
                            // Same formatting as the button label: "Herren II" in league
                            // "Bezirksliga" shows "Herren II (Bezirksliga)", while a
                            // whitespace-only league name shows just "Herren II".
                            val leagueName = team.league?.name?.takeIf { it.isNotBlank() }
                            Text(if (leagueName != null) "${team.name} ($leagueName)" else team.name)
                        }
                    }
                }
            }
        }
    }
}
