/*
 * Re-checks one team's assignment rows against eligibility and then persists the result, in that
 * order. filterAssignmentsForTeamEligibility uses membersById, seasonLabel, drafts and teams to
 * decide. The filtered list then goes to persistTeam together with seasonId and the shared state.
 * It is a no-argument function object bound to one team at construction.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlinx.coroutines.CoroutineScope

/** Revalidiere alle Einsatzplan-Zeilen dieser Mannschaft gegen Spielberechtigungen. */
internal class EligibilityRefresh(
    private val teamId: Int,
    private val teams: List<ClubTeamDto>,
    private val drafts: SnapshotStateMap<Int, TeamDraft>,
    private val membersById: Map<Int, Member>,
    private val seasonLabel: String,
    private val assignments: MutableState<List<PlanningAssignment>>,
    private val scope: CoroutineScope,
    private val members: MutableState<List<Member>>,
    private val context: Context,
    private val onTeamsChanged: () -> Unit,
    private val t: (String, String) -> String,
    private val dependencies: AppDependencies,
    private val seasonId: Int,
    private val lineupHalf: MutableState<String>,
    private val info: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Reads assignments.value when invoked, not when constructed, so the filter sees the
        // latest list. The whole list is passed as allAssignments, and teamId tells the filter
        // which team to check.
        val fa = filterAssignmentsForTeamEligibility(
            teamId = teamId,
            allAssignments = assignments.value,
            teams = teams,
            drafts = drafts,
            membersById = membersById,
            seasonLabel = seasonLabel,
        )
        // The filtered list is passed to persistTeam on every call, even when the filter dropped
        // no rows.
        persistTeam(
            teams, drafts, scope, members, context, onTeamsChanged,
            t, dependencies, seasonId, lineupHalf, assignments, info, teamId, fa,
        )
    }
}
