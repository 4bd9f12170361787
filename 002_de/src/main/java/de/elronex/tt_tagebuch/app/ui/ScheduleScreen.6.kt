/*
 * Renders two parts of the schedule screen: the entries of the opponent team dropdown and the
 * controls under the schedule list. Choosing a team closes the menu through the caller's callback
 * and then hands the name to the schedule manager. The bottom section starts a refresh in the
 * caller's coroutine scope, offers friendly-match creation only to users allowed to write, and
 * mirrors the loading and error fields of ScheduleState.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleViewMode
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteSchedule
import de.elronex.tt_tagebuch.shared.state.ScheduleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Entries of the opponent team dropdown: one item per league team option.
@Composable
internal fun ColumnScope.OtherTeamMenuItems(
    state: ScheduleState,
    dependencies: AppDependencies,
    onOtherTeamMenuChange: (Boolean) -> Unit,
) {
    // Each click closes the menu first, then stores the chosen name; the list follows the order of
    // leagueTeamOptions.
    state.leagueTeamOptions.forEach { teamName ->
        DropdownMenuItem(
            onClick = {
                onOtherTeamMenuChange(false)
                dependencies.scheduleManager.setOtherTeamName(teamName)
            },
        ) {
            Text(teamName)
        }
    }
}

/**
 * Emits a button row, then an optional spinner, then an optional error text, stacked in that order
 * inside the calling list item.
 */
@Composable
internal fun LazyItemScope.ScheduleListBottomActions(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    permissions: UserClubPermissions?,
    tr: (String, String) -> String,
    state: ScheduleState,
    onShowFriendlyCreate: () -> Unit,
) {
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f makes the refresh button span the whole row when it is alone, or share the
        // width equally with the create button.
        OutlinedButton(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = ScheduleTouchMin),
            onClick = {
                scope.launch {
                    // Runs in the supplied scope, so the click handler returns at once and the
                    // refresh lives as long as that scope.
                    dependencies.scheduleManager.refresh(
                        clubId = clubId,
                    )
                }
            },
        ) {
            Text(tr("mobile.refresh", "Aktualisieren"))
        }
        // All three checks must pass: in Friendly mode with null permissions, only the refresh
        // button is shown.
        if (state.viewMode == ScheduleViewMode.Friendly && permissions != null && canWriteSchedule(permissions)) {
            OutlinedButton(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = ScheduleTouchMin),
                onClick = onShowFriendlyCreate,
            ) {
                Text("Testspiel anlegen")
            }
        }
    }

    // Loading and error are checked independently, so a spinner and an error message can appear
    // together.
    if (state.isLoading) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            CircularProgressIndicator()
        }
    }

    // orEmpty yields a plain String for the text even though the null check above does not narrow
    // the property's type.
    if (state.error != null) {
        Text(
            text = state.error.orEmpty(),
            color = MaterialTheme.colors.error,
            modifier = Modifier.padding(vertical = 8.dp),
        )
    }
}
