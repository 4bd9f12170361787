package de.elronex.tt_tagebuch.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope
import de.elronex.tt_tagebuch.shared.api.models.ScheduleViewMode
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.ClubState
import de.elronex.tt_tagebuch.shared.state.MembersState
import de.elronex.tt_tagebuch.shared.state.ScheduleState
import kotlinx.coroutines.CoroutineScope

/**
 * Every call reads the current value, so the repeated scheduleState reads in the list builder each
 * see the latest state.
 */
private fun scheduleScreenLambda0(clubState: State<ClubState>): ClubState =
    clubState.value

private fun scheduleScreenLambda1(scheduleState: State<ScheduleState>): ScheduleState =
    scheduleState.value

private fun scheduleScreenLambda2(membersState: State<MembersState>): MembersState =
    membersState.value

private fun scheduleScreenTr(
    languageCode: String,
    key: String,
    fb: String,
): String = MobileStrings.get(languageCode, key, fb)

private fun scheduleScreenLambda5Lambda4(context: Context, value: String) {
    // Replaces whatever is on the primary clipboard; the "tt_tagebuch" string is the clip label,
    // and the copied text is value.
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("tt_tagebuch", value))
}

private fun scheduleScreenLambda7(teamMenuState: MutableState<Boolean>): Boolean =
    teamMenuState.value

private fun scheduleScreenLambda8(teamMenuState: MutableState<Boolean>, value: Boolean) {
    teamMenuState.value = value
}

private fun scheduleScreenLambda10(otherTeamMenuState: MutableState<Boolean>): Boolean =
    otherTeamMenuState.value

private fun scheduleScreenLambda11(otherTeamMenuState: MutableState<Boolean>, value: Boolean) {
    otherTeamMenuState.value = value
}

private fun scheduleScreenLambda13(detailMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    detailMatchState.value

private fun scheduleScreenLambda14(detailMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    detailMatchState.value = value
}

private fun scheduleScreenLambda16(playerMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    playerMatchState.value

private fun scheduleScreenLambda17(playerMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    playerMatchState.value = value
}

private fun scheduleScreenLambda19(friendlyEditMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    friendlyEditMatchState.value

private fun scheduleScreenLambda20(friendlyEditMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    friendlyEditMatchState.value = value
}

private fun scheduleScreenLambda22(showFriendlyCreateState: MutableState<Boolean>): Boolean =
    showFriendlyCreateState.value

private fun scheduleScreenLambda23(showFriendlyCreateState: MutableState<Boolean>, value: Boolean) {
    showFriendlyCreateState.value = value
}

private fun scheduleScreenLambda25(friendlyResultMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    friendlyResultMatchState.value

private fun scheduleScreenLambda26(friendlyResultMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    friendlyResultMatchState.value = value
}

private fun scheduleScreenLambda28(playerErrorState: MutableState<String?>): String? =
    playerErrorState.value

private fun scheduleScreenLambda29(playerErrorState: MutableState<String?>, value: String?) {
    playerErrorState.value = value
}

private fun scheduleScreenLambda31(playerSavingState: MutableState<Boolean>): Boolean =
    playerSavingState.value

private fun scheduleScreenLambda32(playerSavingState: MutableState<Boolean>, value: Boolean) {
    playerSavingState.value = value
}

/**
 * Observers only see a change when a new list is assigned through the setter, not when a held list
 * is altered.
 */
private fun scheduleScreenLambda34(readyIdsState: MutableState<List<Int>>): List<Int> =
    readyIdsState.value

private fun scheduleScreenLambda35(readyIdsState: MutableState<List<Int>>, value: List<Int>) {
    readyIdsState.value = value
}

private fun scheduleScreenLambda37(plannedIdsState: MutableState<List<Int>>): List<Int> =
    plannedIdsState.value

private fun scheduleScreenLambda38(plannedIdsState: MutableState<List<Int>>, value: List<Int>) {
    plannedIdsState.value = value
}

private fun scheduleScreenLambda40(playedIdsState: MutableState<List<Int>>): List<Int> =
    playedIdsState.value

private fun scheduleScreenLambda41(playedIdsState: MutableState<List<Int>>, value: List<Int>) {
    playedIdsState.value = value
}

// Builds the schedule list: header, team and match-scope selectors, actions,
// league table (team view only) and the match rows or an empty hint.
private fun scheduleScreenLambda114Lambda113(
    matches: List<ScheduleMatchDto>,
    friendlyOnly: Boolean,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    languageCode: String,
    scheduleState: State<ScheduleState>,
    teamMenuState: MutableState<Boolean>,
    otherTeamMenuState: MutableState<Boolean>,
    permissions: UserClubPermissions,
    showFriendlyCreateState: MutableState<Boolean>,
    clubState: State<ClubState>,
    detailMatchState: MutableState<ScheduleMatchDto?>,
    lazyColumnScope: LazyListScope,
) {
    // Item order here is the on-screen order; the header item is always added first, whatever the
    // view mode.
    lazyColumnScope.item {
        scheduleScreenLambda114Lambda113Lambda55(friendlyOnly, scope, dependencies, clubId, languageCode, this)
    }
    // Friendly view gets no team selector, so it goes from the header straight to the actions.
    if (scheduleScreenLambda1(scheduleState).viewMode != ScheduleViewMode.Friendly) {
        lazyColumnScope.item {
            scheduleScreenLambda114Lambda113Lambda70(teamMenuState, scheduleState, languageCode, scope, dependencies, clubId, this)
        }
    }
    // The scope selector needs a selected team; without one the team view shows no scope or
    // other-team picker.
    if (scheduleScreenLambda1(scheduleState).viewMode == ScheduleViewMode.Team &&
        scheduleScreenLambda1(scheduleState).selectedTeam != null
    ) {
        lazyColumnScope.item {
            scheduleScreenLambda114Lambda113Lambda78(languageCode, dependencies, scheduleState, this)
        }
        // Nested so the other-team picker never appears without a selected team, and only for the
        // Other scope.
        if (scheduleScreenLambda1(scheduleState).matchScope == ScheduleMatchScope.Other) {
            lazyColumnScope.item {
                scheduleScreenLambda114Lambda113Lambda91(otherTeamMenuState, scheduleState, languageCode, dependencies, this)
            }
        }
    }
    lazyColumnScope.item {
        scheduleScreenLambda114Lambda113Lambda100(scope, dependencies, clubId, permissions, languageCode, scheduleState, showFriendlyCreateState, this)
    }
    // An empty league table adds no item at all rather than an empty table.
    if (scheduleScreenLambda1(scheduleState).viewMode == ScheduleViewMode.Team &&
        scheduleScreenLambda1(scheduleState).leagueTable.isNotEmpty()
    ) {
        lazyColumnScope.item {
            scheduleScreenLambda114Lambda113Lambda106(languageCode, scheduleState, this)
        }
    }
    lazyColumnScope.item {
        scheduleScreenLambda114Lambda113Lambda107(languageCode, this)
    }
    // While loading, an empty list shows no hint; the items call below then adds zero rows, so the
    // hint cannot flash before data arrives.
    if (matches.isEmpty() && !scheduleScreenLambda1(scheduleState).isLoading) {
        lazyColumnScope.item {
            scheduleScreenLambda114Lambda113Lambda108(languageCode, this)
        }
    } else {
        // Row keys must be unique across the list, because Compose rejects duplicate keys in a
        // lazy list.
        lazyColumnScope.items(
            count = matches.size,
            key = { index -> scheduleScreenLambda114Lambda113Lambda109(matches[index]) },
            contentType = { index -> null },
            itemContent = { i ->
                scheduleScreenLambda114Lambda113ItemsDefault4(
                    this,
                    i,
                    matches,
                    clubState,
                    clubId,
                    scheduleState,
                    detailMatchState,
                )
            },
        )
    }
}
