/*
 * Emits one dropdown menu entry per team that has an entry in drafts, as the content of a
 * column-scoped Compose menu. Eligibility is judged on a preview copy that carries the draft's
 * name, gender, age group and league. The entry is therefore enabled or disabled by draft values
 * rather than stored ones. Clicks are handled by TeamItemClick, which gets the shared assignment,
 * member, lineup and info state and the coroutine scope. The label comes from TeamItemContent for
 * the stored team.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope

internal class TeamDropdownItems(
    private val teams: List<ClubTeamDto>,
    private val drafts: SnapshotStateMap<Int, TeamDraft>,
    private val member: Member,
    private val seasonLabel: String,
    private val addMenu: MutableState<Boolean>,
    private val context: Context,
    private val t: (String, String) -> String,
    private val membersById: Map<Int, Member>,
    private val coroutineScope: CoroutineScope,
    private val dependencies: AppDependencies,
    private val seasonId: Int,
    private val onTeamsChanged: () -> Unit,
    private val assignments: MutableState<List<PlanningAssignment>>,
    private val members: MutableState<List<Member>>,
    private val lineupHalf: MutableState<String>,
    private val info: MutableState<String?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        for (team in teams) {
            // only teams with a draft are offered
            val draft = drafts[team.id] ?: continue
            // A blank or whitespace-only planned league becomes null, so it is checked as if no
            // league were planned. The id and all other fields stay those of the stored team.
            val previewTeam = team.copy(
                name = draft.name,
                teamGender = draft.teamGender,
                teamAgeGroup = draft.teamAgeGroup,
                plannedLeagueName = draft.plannedLeagueName.takeIf { !it.isBlank() },
            )
            // This one result disables the entry, is passed to TeamItemClick and is a remember
            // key.
            val eligible = TeamPlanningLogic.isEligible(member, previewTeam, seasonLabel)
            DropdownMenuItem(
                onClick = remember(addMenu, eligible, context, t, team, member, membersById, teams, coroutineScope, dependencies, seasonId, onTeamsChanged) {
                    TeamItemClick(eligible, context, t, team, member, membersById, addMenu, assignments, teams, drafts, coroutineScope, members, onTeamsChanged, dependencies, seasonId, lineupHalf, info)
                },
                enabled = eligible,
                content = TeamItemContent(team),
            )
        }
    }
}
