/*
 * Turns a click on one team in a pool member's team menu into a lineup change. The menu is closed
 * first. For an eligible member, TeamPlanningLogic.assignToTeamEnd derives a new assignment list,
 * and persistTeam stores it for this team. The class is itself the () -> Unit callback, and all
 * screen state persistTeam needs comes in through the constructor.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope

/** Pool row → team: closes the menu and puts an eligible member at the end of the team's lineup. */
internal class TeamItemClick(
    private val eligible: Boolean,
    private val context: Context,
    private val t: (String, String) -> String,
    private val team: ClubTeamDto,
    private val member: Member,
    private val membersById: Map<Int, Member>,
    private val addMenu: MutableState<Boolean>,
    private val assignments: MutableState<List<PlanningAssignment>>,
    private val teams: List<ClubTeamDto>,
    private val drafts: SnapshotStateMap<Int, TeamDraft>,
    private val scope: CoroutineScope,
    private val members: MutableState<List<Member>>,
    private val onTeamsChanged: () -> Unit,
    private val dependencies: AppDependencies,
    private val seasonId: Int,
    private val lineupHalf: MutableState<String>,
    private val info: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes before the eligibility check, so a click on an ineligible team still
        // dismisses it and changes nothing else.
        addMenu.value = false
        if (!eligible) return
        // Reads assignments.value at click time rather than at construction, so changes made since
        // the menu opened are included.
        val next = TeamPlanningLogic.assignToTeamEnd(assignments.value, team.id, member.id)
        persistTeam(teams, drafts, scope, members, context, onTeamsChanged, t, dependencies, seasonId, lineupHalf, assignments, info, team.id, next)
    }
}
