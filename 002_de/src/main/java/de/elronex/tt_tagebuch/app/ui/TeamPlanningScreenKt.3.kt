/*
 * Compose helpers for a team planning card: labels are localized through a lambda taking a key and
 * a fallback text, and move and remove actions pass a member's id to callbacks owned by the
 * caller. A shared MutableState flag opens and closes the add-member dropdown. Each dropdown item
 * builds the next assignment list, checks the lineup's rating gap, and then either shows a toast
 * or hands the list to the persist callback.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.shared.api.models.Member

// Top-level helpers of the screen: the button labels, menu actions and add-member menu items
// used by the team planning card.
@Composable
private fun RowScope.saveTeamButtonLabel(t: (String, String) -> String) {
    Text(t("mobile.teamPlanningSaveTeam", "Mannschaft speichern"))
}

/**
 * The step -1 moves the member up; moveDownAction passes +1 to the same callback.
 */
private fun moveUpAction(onMoveInTeam: (Int, Int) -> Unit, m: Member) = onMoveInTeam(m.id, -1)

private fun moveDownAction(onMoveInTeam: (Int, Int) -> Unit, m: Member) = onMoveInTeam(m.id, 1)

private fun removeMemberAction(onRemoveMember: (Int) -> Unit, m: Member) = onRemoveMember(m.id)

/**
 * The dropdown reads this flag, and each item click clears it again.
 */
private fun openAddMemberMenu(addMemberMenu: MutableState<Boolean>) {
    addMemberMenu.value = true
}

@Composable
private fun RowScope.addToLineupButtonLabel(t: (String, String) -> String) {
    Text(t("mobile.teamLineupAddToLineup", "Hinzufügen"))
}

private fun closeAddMemberMenu(addMemberMenu: MutableState<Boolean>) {
    addMemberMenu.value = false
}

@Composable
private fun ColumnScope.addMemberMenuItems(
    poolAddCandidates: List<Member>,
    assignments: List<PlanningAssignment>,
    teamId: Int,
    membersById: Map<Int, Member>,
    t: (String, String) -> String,
    cardContext: Context,
    onPersistLineup: (List<PlanningAssignment>) -> Unit,
    addMemberMenu: MutableState<Boolean>,
) {
    // Each candidate gets one item, so an empty list leaves the menu without items.
    poolAddCandidates.forEach { m ->
        val onClick = remember(assignments, teamId, m, membersById, t, cardContext, onPersistLineup) {
            {
                // The menu closes before validation, so it also closes when the warning blocks the
                // add.
                addMemberMenu.value = false
                // The proposed list stays local until the gap check passes.
                val next =
                    TeamPlanningLogic.assignToTeamEnd(
                        assignments,
                        teamId,
                        m.id,
                    )
                val gapMembers =
                    TeamPlanningLogic.teamLineupMembers(
                        next,
                        teamId,
                        membersById,
                    )
                // A non-null result is the warning text for a too large rating gap in the lineup.
                val gap =
                    TeamPlanningLogic.lineupGapOk(gapMembers) { hi, lo ->
                        t("mobile.lineupGapWarn", "QTTR-Abstand >30: $hi über $lo")
                    }
                // On a warning nothing is persisted, so the stored lineup keeps its old order.
                if (gap != null) {
                    Toast.makeText(cardContext, gap, Toast.LENGTH_LONG).show()
                } else {
                    onPersistLineup(next)
                }
            }
        }
        DropdownMenuItem(onClick = onClick) {
            Text("${m.firstName} ${m.lastName}")
        }
    }
}
