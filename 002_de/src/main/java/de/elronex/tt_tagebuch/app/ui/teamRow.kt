/*
 * Builds the planning card of one team by handing CardTeamPlanningBlock the team's draft, the
 * current assignments and one callback object per action. Each callback object gets the team id
 * and the shared screen state it changes. The add candidates are the unassigned pool filtered by
 * TeamPlanningLogic.isEligible for this team and seasonLabel.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope

/**
 * One team of the planning: its card with the draft and lineup, wired to the planning actions.
 * Pool members the team's age group and gender allow are offered for adding.
 */
@Composable
internal fun LazyItemScope.teamRow(
    team: ClubTeamDto,
    drafts: SnapshotStateMap<Int, TeamDraft>,
    membersById: Map<Int, Member>,
    canWrite: Boolean,
    t: (String, String) -> String,
    teams: List<ClubTeamDto>,
    scope: CoroutineScope,
    context: Context,
    dependencies: AppDependencies,
    seasonId: Int,
    onTeamsChanged: () -> Unit,
    seasonLabel: String,
    onOpenTeamEditor: (ClubTeamDto?) -> Unit,
    unassignedPool: List<Member>,
    assignments: MutableState<List<PlanningAssignment>>,
    members: MutableState<List<Member>>,
    lineupHalf: MutableState<String>,
    info: MutableState<String?>,
    deleteTeamId: MutableState<Int?>,
) {
    // A team with no entry in drafts renders nothing, so drafts must be filled before its row can
    // appear.
    val draft = drafts[team.id] ?: return
    // assignments.value is read during composition, so the row recomposes when the assignments
    // change. The callback objects and the filtered candidate list are rebuilt on each
    // recomposition.
    CardTeamPlanningBlock(
        team = team,
        draft = draft,
        onDraftChange = DraftUpdate(drafts, team.id),
        assignments = assignments.value,
        membersById = membersById,
        canWrite = canWrite,
        t = t,
        onPersistLineup = AssignmentsChanged(team.id, teams, drafts, scope, members, context, onTeamsChanged, t, dependencies, seasonId, lineupHalf, assignments, info),
        onSaveTeamMeta = EligibilityRefresh(team.id, teams, drafts, membersById, seasonLabel, assignments, scope, members, context, onTeamsChanged, t, dependencies, seasonId, lineupHalf, info),
        onMoveInTeam = MoveWithinTeamAction(team.id, assignments, teams, drafts, scope, members, context, onTeamsChanged, t, dependencies, seasonId, lineupHalf, info),
        onRemoveMember = RemoveFromTeamAction(team.id, assignments, teams, drafts, scope, members, context, onTeamsChanged, t, dependencies, seasonId, lineupHalf, info),
        onOpenEditor = { onOpenTeamEditor(team) },
        onDeleteRequest = DeleteRequest(team.id, deleteTeamId),
        poolAddCandidates = unassignedPool.filter { TeamPlanningLogic.isEligible(it, team, seasonLabel) },
    )
}
