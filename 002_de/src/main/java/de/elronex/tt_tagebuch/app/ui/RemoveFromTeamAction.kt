/*
 * Removes a member from one team's assignments and persists the resulting list.
 * TeamPlanningLogic.removeFromTeam builds the new list from the current assignments. That list
 * then goes with the shared state to persistTeam.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlinx.coroutines.CoroutineScope

internal class RemoveFromTeamAction(
    private val teamId: Int,
    private val assignments: MutableState<List<PlanningAssignment>>,
    private val teams: List<ClubTeamDto>,
    private val drafts: SnapshotStateMap<Int, TeamDraft>,
    private val scope: CoroutineScope,
    private val members: MutableState<List<Member>>,
    private val context: Context,
    private val onTeamsChanged: () -> Unit,
    private val t: (String, String) -> String,
    private val dependencies: AppDependencies,
    private val seasonId: Int,
    private val lineupHalf: MutableState<String>,
    private val info: MutableState<String?>,
) : (Int) -> Unit {
    /**
     * memberId is the member to drop from teamId. The list is read from assignments.value at call
     * time.
     */
    override fun invoke(memberId: Int) {
        val next = TeamPlanningLogic.removeFromTeam(assignments.value, teamId, memberId)
        // Unlike the move action there is no null check, so persistTeam runs on every call with
        // whatever removeFromTeam returned.
        persistTeam(
            teams, drafts, scope, members, context, onTeamsChanged, t,
            dependencies, seasonId, lineupHalf, assignments, info, teamId, next,
        )
    }
}
