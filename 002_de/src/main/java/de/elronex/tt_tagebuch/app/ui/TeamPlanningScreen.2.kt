/*
 * Provides helpers for the team planning screen: saving one team's lineup, switching the lineup
 * half, reloading planning data and building the planning list. persistTeam checks the proposed
 * lineup and saves it on the IO dispatcher. Only after that save succeeds does it write the
 * normalized assignments and call the change and done callbacks. refreshStats and
 * teamPlanningItems pass the same MutableState holders on to the loaders, sections and rows, so
 * all of them read and write shared screen state. teamPlanningItems fixes the list order: pool
 * header, pool rows, interest section, teams header, team rows.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Saves the lineup of one team and then applies the new assignments; a QTTR gap warning stops the save.
internal fun persistTeam(
    teams: List<ClubTeamDto>,
    drafts: SnapshotStateMap<Int, TeamDraft>,
    scope: CoroutineScope,
    members: MutableState<List<Member>>,
    context: Context,
    onTeamsChanged: () -> Unit,
    t: (String, String) -> String,
    dependencies: AppDependencies,
    seasonId: Int,
    lineupHalf: MutableState<String>,
    assignments: MutableState<List<PlanningAssignment>>,
    info: MutableState<String?>,
    teamId: Int,
    nextAssignments: List<PlanningAssignment>,
    onDone: () -> Unit = {},
) {
    // A missing team or draft ends the call silently, with no message to the user.
    val team = teams.find { it.id == teamId } ?: return
    val draft = drafts[teamId] ?: return
    scope.launch {
        // The member list is read once at launch, so members loaded later don't affect this save.
        val membersById = members.value.associateBy { it.id }
        try {
            val lineup = TeamPlanningLogic.teamLineupMembers(nextAssignments, teamId, membersById)
            // lineupGapOk returns null when the lineup passes; otherwise it returns the warning
            // text. The fallback text is built from the hi and lo values it supplies.
            val gapWarn = TeamPlanningLogic.lineupGapOk(lineup) { hi, lo -> t("mobile.lineupGapWarn", "QTTR-Abstand >30: $hi über $lo") }
            // A gap warning only shows a toast and stops. Nothing is saved, and assignments,
            // callbacks and info stay unchanged.
            if (gapWarn != null) {
                Toast.makeText(context, gapWarn, Toast.LENGTH_LONG).show()
                return@launch
            }
            // Positions are one-based: the first lineup member gets position 1, the second gets 2.
            val lineupAssignments = lineup.mapIndexed { index, member ->
                TeamLineupAssignmentItem(member.id, index + 1)
            }
            // The save runs off the main thread. If it throws, the catch below handles it, and the
            // local assignments are never replaced.
            withContext(Dispatchers.IO) {
                saveTeamAndLineup(dependencies, teamId, draft, team, seasonId, lineupAssignments, lineupHalf)
            }
            // The normalized form is stored, not the raw nextAssignments passed in.
            assignments.value = TeamPlanningLogic.normalizeAssignments(nextAssignments)
            onTeamsChanged()
            onDone()
        } catch (e: Throwable) {
            // Cancellation is not reported as an error. For other failures, info takes the
            // exception message, which can be null and then clears info.
            if (e !is CancellationException) info.value = e.message
        }
    }
}

/**
 * Only sets the state; any reload must come from code that observes lineupHalf.
 */
internal fun selectLineupHalf(v: String, lineupHalf: MutableState<String>) {
    lineupHalf.value = v
}

@Composable
internal fun RowScope.lineupHalfLabel(label: String) {
    Text(label)
}

internal fun refreshStats(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    teams: List<ClubTeamDto>,
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    lineupHalf: MutableState<String>,
    members: MutableState<List<Member>>,
    interestedIds: MutableState<Set<Int>>,
    assignments: MutableState<List<PlanningAssignment>>,
    t: (String, String) -> String,
    info: MutableState<String?>,
) {
    // The load runs in the caller's scope, so it is cancelled together with that scope.
    scope.launch {
        loadPlanningData(loading, teams, dependencies, clubId, seasonId, lineupHalf, members, interestedIds, assignments, t, info)
    }
}

@Composable
internal fun RowScope.refreshStatsLabel(t: (String, String) -> String) {
    Text(t("teamManagement.refreshStats", "Aktualisieren"))
}

internal fun LazyListScope.teamPlanningItems(
    unassignedPool: List<Member>,
    teams: List<ClubTeamDto>,
    t: (String, String) -> String,
    poolSearch: MutableState<String>,
    canWrite: Boolean,
    drafts: SnapshotStateMap<Int, TeamDraft>,
    seasonLabel: String,
    context: Context,
    membersById: Map<Int, Member>,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    seasonId: Int,
    onTeamsChanged: () -> Unit,
    assignments: MutableState<List<PlanningAssignment>>,
    members: MutableState<List<Member>>,
    lineupHalf: MutableState<String>,
    info: MutableState<String?>,
    clubId: Int,
    markingInterest: MutableState<Boolean>,
    addInterestMenu: MutableState<Boolean>,
    addInterestMemberId: MutableState<Int?>,
    selectableForInterest: List<Member>,
    interestedIds: MutableState<Set<Int>>,
    onOpenTeamEditor: (ClubTeamDto?) -> Unit,
    deleteTeamId: MutableState<Int?>,
) {
    item {
        PoolSection(t, unassignedPool, poolSearch)
    }
    // Pool rows are keyed by member id, so Compose keeps each row's state when the pool list
    // changes.
    items(unassignedPool, key = { it.id }) { member ->
        unassignedPoolRow(member, canWrite, t, teams, drafts, seasonLabel, context, membersById, scope, dependencies, seasonId, onTeamsChanged, assignments, members, lineupHalf, info)
    }
    item {
        MarkInterestedSection(t, scope, dependencies, clubId, seasonId, canWrite, markingInterest, addInterestMenu, addInterestMemberId, membersById, selectableForInterest, lineupHalf, interestedIds, info)
    }
    item {
        planningTeamsItem(t, canWrite, scope, teams, dependencies, clubId, seasonId, onTeamsChanged, info)
    }
    // Team keys are prefixed, so a team id never clashes with a member id of the pool above.
    items(teams, key = { "team-${it.id}" }) { team ->
        teamRow(team, drafts, membersById, canWrite, t, teams, scope, context, dependencies, seasonId, onTeamsChanged, seasonLabel, onOpenTeamEditor, unassignedPool, assignments, members, lineupHalf, info, deleteTeamId)
    }
}
