/*
 * Turns the schedule screen's Compose state holders into plain reads and writes, and builds the
 * schedule list inside a LazyColumn. Each small getter returns a holder's current value, and each
 * setter assigns a new one, so callers never touch `.value` directly. The translation helper
 * passes a language code, key and fallback to MobileStrings. buildScheduleList reads the current
 * ScheduleState to decide which rows to add and in what fixed order. Row callbacks write back into
 * the MutableState holders it receives, for example the detail match and the friendly-create flag.
 */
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
 * These readers return whatever the holder has at the moment of the call. In buildScheduleList
 * they are called both while the item list is built and again inside item lambdas when those items
 * compose.
 */
internal fun getClubState(clubState: State<ClubState>): ClubState =
    clubState.value

internal fun getScheduleState(scheduleState: State<ScheduleState>): ScheduleState =
    scheduleState.value

internal fun getMembersState(membersState: State<MembersState>): MembersState =
    membersState.value

/**
 * The three-argument form matches the function reference passed to ScheduleTeamSelector. Other
 * callers wrap it in a two-argument lambda that captures languageCode.
 */
internal fun scheduleScreenTr(
    languageCode: String,
    key: String,
    fb: String,
): String = MobileStrings.get(languageCode, key, fb)

/**
 * The clip is created with the label "tt_tagebuch" as plain text, and setting it replaces whatever
 * the primary clip held before.
 */
internal fun copyTextToClipboard(context: Context, value: String) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("tt_tagebuch", value))
}

private fun getTeamMenuOpen(teamMenuState: MutableState<Boolean>): Boolean =
    teamMenuState.value

private fun setTeamMenuOpen(teamMenuState: MutableState<Boolean>, value: Boolean) {
    teamMenuState.value = value
}

private fun getOtherTeamMenuOpen(otherTeamMenuState: MutableState<Boolean>): Boolean =
    otherTeamMenuState.value

private fun setOtherTeamMenuOpen(otherTeamMenuState: MutableState<Boolean>, value: Boolean) {
    otherTeamMenuState.value = value
}

private fun getDetailMatch(detailMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    detailMatchState.value

/**
 * buildScheduleList calls this from a match card's click handler, storing the tapped match.
 */
internal fun setDetailMatch(detailMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    detailMatchState.value = value
}

private fun getPlayerMatch(playerMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    playerMatchState.value

internal fun setPlayerMatch(playerMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    playerMatchState.value = value
}

private fun getFriendlyEditMatch(friendlyEditMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    friendlyEditMatchState.value

private fun setFriendlyEditMatch(friendlyEditMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    friendlyEditMatchState.value = value
}

private fun getShowFriendlyCreate(showFriendlyCreateState: MutableState<Boolean>): Boolean =
    showFriendlyCreateState.value

internal fun setShowFriendlyCreate(showFriendlyCreateState: MutableState<Boolean>, value: Boolean) {
    showFriendlyCreateState.value = value
}

private fun getFriendlyResultMatch(friendlyResultMatchState: MutableState<ScheduleMatchDto?>): ScheduleMatchDto? =
    friendlyResultMatchState.value

private fun setFriendlyResultMatch(friendlyResultMatchState: MutableState<ScheduleMatchDto?>, value: ScheduleMatchDto?) {
    friendlyResultMatchState.value = value
}

internal fun getPlayerError(playerErrorState: MutableState<String?>): String? =
    playerErrorState.value

internal fun setPlayerError(playerErrorState: MutableState<String?>, value: String?) {
    playerErrorState.value = value
}

internal fun getPlayerSaving(playerSavingState: MutableState<Boolean>): Boolean =
    playerSavingState.value

internal fun setPlayerSaving(playerSavingState: MutableState<Boolean>, value: Boolean) {
    playerSavingState.value = value
}

/**
 * The id-list setters assign a new List to the holder. Changing a list in place would not go
 * through these setters.
 */
internal fun getReadyIds(readyIdsState: MutableState<List<Int>>): List<Int> =
    readyIdsState.value

internal fun setReadyIds(readyIdsState: MutableState<List<Int>>, value: List<Int>) {
    readyIdsState.value = value
}

internal fun getPlannedIds(plannedIdsState: MutableState<List<Int>>): List<Int> =
    plannedIdsState.value

internal fun setPlannedIds(plannedIdsState: MutableState<List<Int>>, value: List<Int>) {
    plannedIdsState.value = value
}

internal fun getPlayedIds(playedIdsState: MutableState<List<Int>>): List<Int> =
    playedIdsState.value

internal fun setPlayedIds(playedIdsState: MutableState<List<Int>>, value: List<Int>) {
    playedIdsState.value = value
}

// Builds the schedule list: header, team and match-scope selectors, actions,
// league table (team view only) and the match rows or an empty hint.
internal fun buildScheduleList(
    matches: List<ScheduleMatchDto>,
    friendlyOnly: Boolean,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    languageCode: String,
    scheduleState: State<ScheduleState>,
    teamMenuState: MutableState<Boolean>,
    otherTeamMenuState: MutableState<Boolean>,
    permissions: UserClubPermissions?,
    showFriendlyCreateState: MutableState<Boolean>,
    clubState: State<ClubState>,
    detailMatchState: MutableState<ScheduleMatchDto?>,
    lazyColumnScope: LazyListScope,
) {
    // The header is always the first item, whatever the view mode.
    lazyColumnScope.item {
        scheduleListHeader(friendlyOnly, scope, dependencies, clubId, languageCode)
    }
    // The team selector appears in every view mode except Friendly.
    if (getScheduleState(scheduleState).viewMode != ScheduleViewMode.Friendly) {
        lazyColumnScope.item {
            ScheduleTeamSelector(teamMenuState, scheduleState, languageCode, scope, dependencies, clubId, ::scheduleScreenTr)
        }
    }
    // Both conditions are needed. In Team mode with no selected team, neither the scope picker nor
    // the other-team picker is added.
    if (getScheduleState(scheduleState).viewMode == ScheduleViewMode.Team &&
        getScheduleState(scheduleState).selectedTeam != null
    ) {
        lazyColumnScope.item {
            ScheduleMatchScopeItem(dependencies, scheduleState) { key, fb -> scheduleScreenTr(languageCode, key, fb) }
        }
        // This picker is nested, so it needs Team mode, a selected team and the Other scope. Its
        // content lambda gets a setter for otherTeamMenuState, which lets the menu items write the
        // open flag.
        if (getScheduleState(scheduleState).matchScope == ScheduleMatchScope.Other) {
            lazyColumnScope.item {
                ScheduleOtherTeamItem(otherTeamMenuState, scheduleState, { key, fb -> scheduleScreenTr(languageCode, key, fb) }) {
                    OtherTeamMenuItems(getScheduleState(scheduleState), dependencies) { setOtherTeamMenuOpen(otherTeamMenuState, it) }
                }
            }
        }
    }
    // Bottom actions are always added. The ScheduleState passed here is read when the item
    // composes, not held as the State object. The trailing lambda opens friendly creation through
    // showFriendlyCreateState.
    lazyColumnScope.item {
        ScheduleListBottomActions(scope, dependencies, clubId, permissions, { key, fb -> scheduleScreenTr(languageCode, key, fb) }, getScheduleState(scheduleState)) {
            openFriendlyCreate(showFriendlyCreateState)
        }
    }
    // The league table appears only in Team mode and only when it has at least one entry.
    if (getScheduleState(scheduleState).viewMode == ScheduleViewMode.Team &&
        getScheduleState(scheduleState).leagueTable.isNotEmpty()
    ) {
        lazyColumnScope.item {
            leagueTableItem(languageCode, scheduleState)
        }
    }
    lazyColumnScope.item {
        GamesHeader(languageCode)
    }
    // The hint needs an empty list and no load in progress. While loading with no matches, the
    // else branch runs with count 0, so there are neither rows nor a hint.
    if (matches.isEmpty() && !getScheduleState(scheduleState).isLoading) {
        lazyColumnScope.item {
            NoGamesText(languageCode)
        }
    } else {
        // Keys from matchKey must be unique within the LazyColumn, because Compose rejects a
        // duplicate key. Every row reports the null content type. The club name falls back to an
        // empty string when no club matches clubId. In Team mode the flag is false, and it is true
        // only for Overall and Adult.
        lazyColumnScope.items(
            count = matches.size,
            key = { index -> matchKey(matches[index]) },
            contentType = { index -> null },
            itemContent = { i ->
                // The own club's name is highlighted; the league shows where teams of several leagues mix.
                ScheduleMatchCard(
                    matches[i],
                    getClubState(clubState).clubs.firstOrNull { it.id == clubId }?.name.orEmpty(),
                    getScheduleState(scheduleState).viewMode.let { it == ScheduleViewMode.Overall || it == ScheduleViewMode.Adult },
                ) { setDetailMatch(detailMatchState, matches[i]) }
            },
        )
    }
}
