/*
 * Moves one member up or down within a team's assignment order and persists the reordered list.
 * TeamPlanningLogic.moveWithinTeam computes the new list from the current assignments, and
 * persistTeam is reached only when that result is non-null.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlinx.coroutines.CoroutineScope

/** ↑/↓ innerhalb des Teams. */
internal class MoveWithinTeamAction(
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
) : (Int, Int) -> Unit {
    /**
     * memberId picks the row to move within teamId. dir is handed to moveWithinTeam unchanged.
     */
    override fun invoke(memberId: Int, dir: Int) {
        // A null result makes the ?.let skip persistTeam, so that call is a silent no-op that
        // saves nothing.
        TeamPlanningLogic.moveWithinTeam(assignments.value, teamId, memberId, dir)
            ?.let { next ->
                persistTeam(
                    teams, drafts, scope, members, context, onTeamsChanged, t,
                    dependencies, seasonId, lineupHalf, assignments, info, teamId, next,
                )
            }
    }
}
