/*
 * Builds three kinds of schedule-list rows: a plain label, a toolbar with refresh and create
 * buttons plus loading and error feedback, and a league-table heading above a card. The toolbar
 * and table rows read their data from what ScheduleScreen_lambda1 returns for uiState, so they
 * redraw when that state changes. Refresh launches a coroutine in the caller's scope, while the
 * create button only sets showCreateDialog to true.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleViewMode
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteSchedule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Minimum height for touch targets on the schedule screen.
private val ScheduleTouchMin: Dp = 48.dp

@Composable
internal fun RowScope.ScheduleScreen_lambda114_113_91_90_89_88_87(label: String) {
    Text(label)
}

/**
 * Toolbar row. The create button needs three things at once: Friendly view mode, non-null
 * permissions, and canWriteSchedule returning true.
 */
@Composable
internal fun LazyItemScope.ScheduleScreen_lambda114_113_100(
    scope: CoroutineScope, dependencies: AppDependencies, clubId: Int,
    permissions: UserClubPermissions?, language: String,
    uiState: State<ScheduleState>, showCreateDialog: MutableState<Boolean>,
) {
    Spacer(Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Keyed on scope, dependencies and clubId, so a new clubId rebuilds the lambda and refresh
        // targets the current club, not the first one.
        val onClick: () -> Unit = remember(scope, dependencies, clubId) {
            {
                // Each click starts its own coroutine in scope running ScheduleScreen5_1_5_1_1_1_1
                // for this club.
                scope.launch(block = ScheduleScreen5_1_5_1_1_1_1(dependencies, clubId))
            }
        }
        // weight(1f) on both buttons splits the row equally, each taking half minus the 8dp gap.
        // When the create button is hidden, refresh fills the whole row.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
        ) {
            Text(ScheduleScreen_tr(language, "mobile.refresh", "Aktualisieren"))
        }
        // Only writers may add friendly matches.
        if (ScheduleScreen_lambda1(uiState).viewMode == ScheduleViewMode.Friendly &&
            permissions != null &&
            canWriteSchedule(permissions)
        ) {
            // Unkeyed remember keeps the first lambda, which holds the showCreateDialog passed in
            // on first composition.
            val onClick1 = remember {
                { ScheduleScreen_lambda23(showCreateDialog, true) }
            }
            OutlinedButton(
                onClick = onClick1,
                modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
                content = {
                    lambda1118638727ComposeAppRelease()
                },
            )
        }
    }
    // The spinner appears below the buttons rather than replacing them, so refresh stays clickable
    // while loading.
    if (ScheduleScreen_lambda1(uiState).isLoading) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            CircularProgressIndicator()
        }
    }
    // Copied to a local so the null check lets Text receive a non-null String.
    val error = ScheduleScreen_lambda1(uiState).error
    if (error != null) {
        Text(
            error,
            modifier = Modifier.padding(vertical = 8.dp),
            color = MaterialTheme.colors.error,
        )
    }
}

/**
 * Table section: a heading, then a card whose content comes from
 * ScheduleScreen_lambda114_113_106_105 using the same language and state.
 */
@Composable
internal fun LazyItemScope.ScheduleScreen_lambda114_113_106(language: String, uiState: State<ScheduleState>) {
    Text(
        text = ScheduleScreen_tr(language, "schedule.leagueTable", "Tabelle"),
        modifier = Modifier.padding(top = 12.dp),
        style = MaterialTheme.typography.subtitle1,
        fontWeight = FontWeight.SemiBold,
    )
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        elevation = 1.dp,
    ) {
        ScheduleScreen_lambda114_113_106_105(language, uiState)
    }
}
