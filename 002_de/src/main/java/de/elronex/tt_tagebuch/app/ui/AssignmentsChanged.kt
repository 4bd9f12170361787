/*
 * Turns a new assignment list for one team into a persistTeam call. The team id, the season and
 * the shared Compose state are all captured at construction, so a UI callback only has to supply
 * the list.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlinx.coroutines.CoroutineScope

/**
 * Implements the function type (List<PlanningAssignment>) -> Unit, so an instance can be passed
 * wherever such a lambda is expected. A different team or season needs a new instance.
 */
internal class AssignmentsChanged(
    private val teamId: Int,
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
    private val assignments: MutableState<List<PlanningAssignment>>,
    private val info: MutableState<String?>,
) : (List<PlanningAssignment>) -> Unit {
    override fun invoke(next: List<PlanningAssignment>) {
        // The arguments are positional, with teamId and next last, so their order must match
        // persistTeam's parameters.
        persistTeam(
            teams, drafts, scope, members, context, onTeamsChanged,
            t, dependencies, seasonId, lineupHalf, assignments, info, teamId, next,
        )
    }
}
