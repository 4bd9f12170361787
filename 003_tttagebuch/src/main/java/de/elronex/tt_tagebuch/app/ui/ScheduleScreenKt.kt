/*
 * Builds two items for the schedule's lazy list: a row of three chips that choose which matches
 * are shown, and a full-width button that opens a dropdown of the league's teams. Both read the
 * current ScheduleState and pass each choice to dependencies.scheduleManager rather than changing
 * anything locally, so the highlighted chip and the button label follow whatever comes back
 * through scheduleState. The dropdown's open flag is a MutableState owned by the caller, and the
 * button and the menu share it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope

// Minimum height for touch targets.
private val ScheduleTouchMin: Dp = 48.dp

// Row of chips that chooses which matches the schedule shows.
@Composable
private fun LazyItemScope.scheduleMatchScopeItem(
    language: String,
    dependencies: AppDependencies,
    scheduleState: State<ScheduleState>,
) {
    Spacer(Modifier.height(8.dp))
    Text(
        scheduleScreenTr(language, "schedule.matchScope", "Spiele anzeigen"),
        style = MaterialTheme.typography.caption,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A chip is selected only when matchScope equals its own value, so at most one of the
        // three is highlighted. Each click lambda is remembered with dependencies as its key, so
        // the chip gets the same lambda on every recomposition until dependencies changes.
        ScheduleScopeChip(
            label = scheduleScreenTr(language, "schedule.ownTeamMatches", "Eigene"),
            selected = scheduleState.value.matchScope == ScheduleMatchScope.Own,
            onClick = remember(dependencies) {
                { dependencies.scheduleManager.setMatchScope(ScheduleMatchScope.Own) }
            },
        )
        ScheduleScopeChip(
            label = scheduleScreenTr(language, "schedule.allLeagueMatches", "Alle"),
            selected = scheduleState.value.matchScope == ScheduleMatchScope.All,
            onClick = remember(dependencies) {
                { dependencies.scheduleManager.setMatchScope(ScheduleMatchScope.All) }
            },
        )
        ScheduleScopeChip(
            label = scheduleScreenTr(language, "schedule.otherTeamMatches", "Andere"),
            selected = scheduleState.value.matchScope == ScheduleMatchScope.Other,
            onClick = remember(dependencies) {
                { dependencies.scheduleManager.setMatchScope(ScheduleMatchScope.Other) }
            },
        )
    }
}

// Button with a dropdown for picking the other team of the league.
@Composable
private fun LazyItemScope.scheduleTeamSelector(
    menuState: MutableState<Boolean>,
    scheduleState: State<ScheduleState>,
    language: String,
    dependencies: AppDependencies,
) {
    // The button and the menu sit in the same Box, and the menu opens anchored to that Box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        OutlinedButton(
            onClick = remember {
                { menuState.value = true }
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ScheduleTouchMin),
        ) {
            // ifBlank also covers whitespace-only names, so a name of "" or " " shows the
            // translated prompt, whose default text is "Mannschaft wählen". maxLines = 2 keeps a
            // long team name from making the button taller than two lines.
            Text(
                scheduleState.value.otherTeamName.ifBlank {
                    scheduleScreenTr(
                        language,
                        "schedule.selectOtherTeam",
                        "Mannschaft wählen",
                    )
                },
                maxLines = 2,
            )
        }
        DropdownMenu(
            expanded = menuState.value,
            onDismissRequest = remember { { menuState.value = false } },
        ) {
            // The menu gets one entry per option in leagueTeamOptions, so an empty list opens an
            // empty menu.
            scheduleState.value.leagueTeamOptions.forEach { team ->
                DropdownMenuItem(
                    onClick = remember(dependencies, team) {
                        {
                            // The menu closes before the manager receives the team. The button
                            // label changes only once the new otherTeamName comes back through
                            // scheduleState.
                            menuState.value = false
                            dependencies.scheduleManager.setOtherTeamName(team)
                        }
                    },
                ) {
                    Text(team)
                }
            }
        }
    }
}
