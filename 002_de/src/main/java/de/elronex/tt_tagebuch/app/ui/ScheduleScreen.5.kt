/*
 * Two list items for the schedule screen: a caption with three scope chips, and a button with a
 * dropdown for picking the other team. Each chip is marked selected by comparing the current
 * `scheduleState` scope with its own value, and a tap asks `scheduleManager` to switch to that
 * scope. The dropdown's open flag is a `MutableState` owned by the caller, and the caller also
 * supplies the menu's content.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope
import de.elronex.tt_tagebuch.shared.state.ScheduleState

// List item with the caption and the three chips that choose which matches are shown.
@Composable
internal fun LazyItemScope.ScheduleMatchScopeItem(
    dependencies: AppDependencies,
    scheduleState: State<ScheduleState>,
    tr: (key: String, fallback: String) -> String,
) {
    // Gives the caption some space from the item above it.
    Spacer(Modifier.height(8.dp))
    Text(tr("schedule.matchScope", "Spiele anzeigen"), style = MaterialTheme.typography.caption)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The chip is marked from `scheduleState`, not from the tap, so it shows as selected only
        // once the state reports the new scope. At most one of the three can match at a time.
        ScheduleScopeChip(
            tr("schedule.ownTeamMatches", "Eigene"),
            scheduleState.value.matchScope == ScheduleMatchScope.Own,
            { dependencies.scheduleManager.setMatchScope(ScheduleMatchScope.Own) },
        )
        ScheduleScopeChip(
            tr("schedule.allLeagueMatches", "Alle"),
            scheduleState.value.matchScope == ScheduleMatchScope.All,
            { dependencies.scheduleManager.setMatchScope(ScheduleMatchScope.All) },
        )
        ScheduleScopeChip(
            tr("schedule.otherTeamMatches", "Andere"),
            scheduleState.value.matchScope == ScheduleMatchScope.Other,
            { dependencies.scheduleManager.setMatchScope(ScheduleMatchScope.Other) },
        )
    }
}

// List item with the button that opens the dropdown for choosing the other team.
@Composable
internal fun LazyItemScope.ScheduleOtherTeamItem(
    otherTeamMenu: MutableState<Boolean>,
    scheduleState: State<ScheduleState>,
    tr: (key: String, fallback: String) -> String,
    otherTeamMenuContent: @Composable ColumnScope.() -> Unit,
) {
    // The `Box` wraps both the button and the menu so the `DropdownMenu` is placed relative to the
    // button.
    Box(Modifier.fillMaxWidth().padding(top = 6.dp)) {
        OutlinedButton(
            onClick = { otherTeamMenu.value = true },
            modifier = Modifier.fillMaxWidth().heightIn(min = ScheduleTouchMin),
        ) {
            // A blank name, such as "" or "  ", shows the prompt to choose a team instead of the
            // name.
            val otherTeamName = scheduleState.value.otherTeamName
            Text(
                if (otherTeamName.isBlank()) tr("schedule.selectOtherTeam", "Mannschaft w\u00e4hlen") else otherTeamName,
                maxLines = 2,
            )
        }
        // Tapping outside the menu or pressing back clears the flag and closes the menu.
        DropdownMenu(
            expanded = otherTeamMenu.value,
            onDismissRequest = { otherTeamMenu.value = false },
            content = otherTeamMenuContent,
        )
    }
}
