/*
 * Helpers for the team planning screen, built around MutableState holders that the caller owns and
 * passes in, so every function here reads or writes shared screen state rather than keeping its
 * own. One group drives the "mark interest" picker: opening and closing the dropdown, labelling
 * it, listing members, and launching MarkInterestAction for the chosen member. Another renders the
 * planning header, whose button launches TeamSaveTask in the given coroutine scope. The rest are
 * small accessors such as the lazy-list key for a team and clearing the selected delete id.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Writes true to the shared menu flag via setAddInterestMenu; closeAddInterestMenu writes false to
 * the same holder.
 */
private fun openAddInterestMenu(addInterestMenu: MutableState<Boolean>) {
	setAddInterestMenu(addInterestMenu, true)
}

// Label of the member picker: the chosen member's name, or the "select member" prompt.
@Composable
@Suppress("DEPRECATION")
private fun RowScope.addInterestMemberLabel(
	t: (String, String) -> String,
	addInterestMemberId: MutableState<Int?>,
	membersById: Map<Int, Member>,
) {
	val selectedAddInterestMemberId = getAddInterestMemberId(addInterestMemberId)
	// Falls back to the prompt in two cases: when nothing is selected, and when the selected id is
	// missing from membersById. For example, id 7 absent from the map still shows the prompt.
	val addInterestSelectedLabel =
		if (selectedAddInterestMemberId != null) membersById[selectedAddInterestMemberId]
			?.let { "${it.firstName} ${it.lastName}" }
			?: t("teamManagement.selectMember", "Mitglied wählen")
		else t("teamManagement.selectMember", "Mitglied wählen")
	Text(text = addInterestSelectedLabel)
}

private fun closeAddInterestMenu(addInterestMenu: MutableState<Boolean>) {
	setAddInterestMenu(addInterestMenu, false)
}

// Dropdown entries for the first 400 selectable members; picking one selects it and closes the menu.
@Composable
@Suppress("DEPRECATION")
private fun ColumnScope.addInterestMemberItems(
	selectableForInterest: List<Member>,
	addInterestMemberId: MutableState<Int?>,
	addInterestMenu: MutableState<Boolean>,
) {
	// Lists shorter than 400 are shown whole.
	selectableForInterest.take(400).forEach { m ->
		DropdownMenuItem(
			onClick = {
				setAddInterestMemberId(addInterestMemberId, m.id)
				setAddInterestMenu(addInterestMenu, false)
			},
		) {
			Text(text = "${m.firstName} ${m.lastName}")
		}
	}
}

internal fun startInterestMarking(
	scope: CoroutineScope,
	addInterestMemberId: MutableState<Int?>,
	markingInterest: MutableState<Boolean>,
	dependencies: AppDependencies,
	clubId: Int,
	seasonId: Int,
	lineupHalf: MutableState<String>,
	interestedIds: MutableState<Set<Int>>,
	info: MutableState<String?>,
) {
	// Without a selected member nothing is launched and no state changes.
	val memberId = getAddInterestMemberId(addInterestMemberId)
	if (memberId != null) {
		val mid = memberId
		// The action runs in the caller's scope and receives the state holders it updates: the
		// in-progress flag, the interested ids, the selection and the info message.
		scope.launch { MarkInterestAction(markingInterest, mid, dependencies, clubId, seasonId, lineupHalf, interestedIds, addInterestMemberId, info).markInterest() }
	}
}

@Composable
@Suppress("DEPRECATION")
private fun RowScope.interestButtonLabel(
	t: (String, String) -> String,
	markingInterest: MutableState<Boolean>,
) {
	// Shows "…" while markingInterest is true, otherwise the translated save label.
	Text(
		text = if (getMarkingInterest(markingInterest)) "…" else t("teamManagement.markAsInterested", "Interesse speichern"),
	)
}

// Header of the planning section, with an "add team" button for users with write access.
@Composable
@Suppress("DEPRECATION")
internal fun LazyItemScope.planningTeamsItem(
	t: (String, String) -> String,
	canWrite: Boolean,
	scope: CoroutineScope,
	teams: List<ClubTeamDto>,
	dependencies: AppDependencies,
	clubId: Int,
	seasonId: Int,
	onTeamsChanged: () -> Unit,
	info: MutableState<String?>,
) {
	Divider()
	Row(
		modifier = Modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Text(
			text = t("teamManagement.planningTitle", "Planung"),
			fontWeight = FontWeight.SemiBold,
		)
		if (canWrite) {
			// Each click launches its own TeamSaveTask with the teams list captured at
			// composition.
			Button(
				onClick = {
					scope.launch { TeamSaveTask(teams, onTeamsChanged, dependencies, clubId, t, seasonId, info).run() }
				},
			) {
				Text(text = t("teamManagement.addPlanningTeam", "Mannschaft hinzufügen"))
			}
		}
	}
}

/**
 * Uses the team id as the stable key for lazy list items.
 */
private fun teamKey(it: ClubTeamDto): Any = it.id

private fun clearDeleteTeamId(deleteTeamId: MutableState<Int?>) {
	// Writes null to mark that no team is selected for deletion.
	setDeleteTeamId(deleteTeamId, null)
}
