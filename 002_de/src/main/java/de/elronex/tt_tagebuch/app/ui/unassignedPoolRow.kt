/*
 * Renders one member of the unassigned pool as a row. The name takes the remaining width, and
 * users with write access also get an assign button that opens a drop-down of teams.
 * TeamDropdownItems builds the menu's entries. It receives the addMenu flag together with the
 * planning state a team choice needs to be stored.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope

/** One pool member: the name and, for writers, a menu of the teams to put the member into. */
@Composable
internal fun LazyItemScope.unassignedPoolRow(
    member: Member,
    canWrite: Boolean,
    t: (String, String) -> String,
    teams: List<ClubTeamDto>,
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
) {
    // Remembered per row, so each pool member's menu opens on its own.
    val addMenu = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("${member.firstName} ${member.lastName}", Modifier.weight(1f))
        // Without write access the row shows the name only.
        if (canWrite) {
            Box {
                TextButton(onClick = { addMenu.value = true }) { Text(t("teamManagement.assignToTeam", "Zuordnen")) }
                DropdownMenu(expanded = addMenu.value, onDismissRequest = { addMenu.value = false }) {
                    // TeamDropdownItems returns a menu-content lambda, which is invoked here at
                    // once with this DropdownMenu's ColumnScope.
                    TeamDropdownItems(teams, drafts, member, seasonLabel, addMenu, context, t, membersById, scope, dependencies, seasonId, onTeamsChanged, assignments, members, lineupHalf, info)(this)
                }
            }
        }
    }
}
