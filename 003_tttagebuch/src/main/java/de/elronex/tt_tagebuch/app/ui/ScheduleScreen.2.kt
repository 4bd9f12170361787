/*
 * Builds the rows of the schedule screen's lazy list into a LazyListScope supplied by the caller.
 * Rows are added in a fixed order: a title block with navigation buttons, then rows chosen from
 * the current ScheduleState (view mode, selected team, match scope, league table), then one row
 * per match or a single empty-state row. Button clicks do no work here; they pass the coroutine
 * scope, dependencies and sessionKey on to loader and selection helpers. The expanded flags and
 * the selected match are MutableState objects owned by the caller and handed down to the item
 * builders.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope
import de.elronex.tt_tagebuch.shared.api.models.ScheduleViewMode
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Minimum height for all three buttons in this list, so each tap target stays at least 48 dp tall
 * even when its label fits on one line.
 */
private val ScheduleTouchMin = 48.dp

/**
 * Every call site passes German default text as the fallback for the given key and locale.
 */
private fun tr(locale: String, key: String, fallback: String): String =
    MobileStrings.get(locale, key, fallback)

/**
 * Puts value on the system clipboard as plain text with the label "tt_tagebuch". The cast expects
 * the clipboard system service to be present.
 */
private fun copyToClipboard(context: Context, value: String) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("tt_tagebuch", value))
}

fun scheduleListContent(
    list: List<ScheduleMatchDto>,
    friendly: Boolean,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    sessionKey: Int,
    locale: String,
    state: State<ScheduleState>,
    matchScopeSelectorExpanded: MutableState<Boolean>,
    scopeOtherDropdownExpanded: MutableState<Boolean>,
    permissions: UserClubPermissions,
    selectedMatch: MutableState<ScheduleMatchDto>,
    excludedMatchIds: State<List<Int>>,
    showOnlyNextThreeEnabled: MutableState<Boolean>,
    listScope: LazyListScope,
) {
    // The title item is always added. In friendly mode the title is a fixed German string and not
    // a translated one, and no navigation buttons are shown.
    listScope.item {
        Text(
            text = if (friendly) "Freundschaftsspiele" else tr(locale, "navigation.schedule", "Terminplan"),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.h5,
        )
        Spacer(Modifier.height(8.dp))
        if (!friendly) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both buttons use weight(1f), so they split the row width equally after the 8 dp
                // gap.
                OutlinedButton(
                    onClick = { scope.launch { loadOverallSchedule(dependencies, sessionKey) } },
                    modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
                ) {
                    Text(tr(locale, "schedule.overallSchedule", "Gesamtplan"), maxLines = 2)
                }
                OutlinedButton(
                    onClick = { selectTeamSchedule(scope, dependencies, sessionKey) },
                    modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
                ) {
                    TeamScheduleButtonLabel(locale)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        if (!friendly) {
            OutlinedButton(
                onClick = { openFriendlyMatches(scope, dependencies, sessionKey) },
                modifier = Modifier.fillMaxWidth().heightIn(min = ScheduleTouchMin),
            ) {
                FriendlyMatchesButtonLabel()
            }
        }
        Spacer(Modifier.height(8.dp))
    }
    // The match header is added in every view mode except Friendly.
    if (state.value.viewMode != ScheduleViewMode.Friendly) {
        listScope.item {
            matchHeaderItem(matchScopeSelectorExpanded, state, locale, scope, dependencies, sessionKey, this)
        }
    }
    // Team details need both Team mode and a selected team. The Other-scope row is nested inside
    // this check, so it appears only when all three conditions hold.
    if (state.value.viewMode == ScheduleViewMode.Team &&
        state.value.selectedTeam != null
    ) {
        listScope.item {
            teamInfoItem(locale, dependencies, state, this)
        }
        if (state.value.matchScope == ScheduleMatchScope.Other) {
            listScope.item {
                otherScopeItem(scopeOtherDropdownExpanded, state, locale, dependencies, this)
            }
        }
    }
    // The actions row is added in every mode. The permissions and the selected-match holder are
    // passed on to it.
    listScope.item {
        matchActionsItem(scope, dependencies, sessionKey, permissions, locale, state, selectedMatch, this)
    }
    // A Team view with an empty league table gets no table row.
    if (state.value.viewMode == ScheduleViewMode.Team && state.value.leagueTable.isNotEmpty()) {
        listScope.item {
            leagueTableItem(locale, state, this)
        }
    }
    listScope.item { headerTextItem(locale, this) }

    // An empty list shows the empty-state row only after loading ends. While loading, the else
    // branch calls items with a size of 0, so no match rows appear.
    if (list.isEmpty() && !state.value.isLoading) {
        listScope.item { emptyMatchesItem(locale, this) }
    } else {
        // Keys from keyForMatch let Compose keep each row's state when the list changes. Compose
        // requires these keys to be unique within the list.
        listScope.items(list.size, key = { index -> keyForMatch(list[index]) }) { index ->
            scheduleMatchItem(
                list = list,
                excludedMatchIds = excludedMatchIds,
                sessionKey = sessionKey,
                state = state,
                showOnlyNextThreeEnabled = showOnlyNextThreeEnabled,
                index = index,
            )
        }
    }
}
