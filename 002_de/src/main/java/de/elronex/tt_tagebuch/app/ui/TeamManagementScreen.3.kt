/*
 * Small composables and helpers for the team management screen, all working on MutableState
 * objects that the caller owns and passes in. Clicks only write that state: choosing a season
 * stores its id and clears seasonMenu, the edit button sets the editor's team id and then its open
 * flag, the delete button stores the team in deleteTarget, and the section helpers replace the
 * workspace value. Every label calls getMobileString with a key and a German text. teamItems adds
 * rows to the LazyListScope it receives, so it has to be called from inside a lazy list's content
 * block.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.SeasonDto

// This file holds one section of the team management screen: the season menu entries,
// the workspace section buttons, the search field, the team list and the delete dialog texts.

@Composable
private fun SeasonMenuItem(
    s: SeasonDto,
    selectedSeasonId: MutableState<Int?>,
    seasonMenu: MutableState<Boolean>,
) {
    // Picking an entry writes the season id into the shared selection and sets seasonMenu to false
    // in the same click.
    DropdownMenuItem(onClick = {
                        selectedSeasonId.value = s.id
                        seasonMenu.value = false
                    }) {
                        Text(s.season)
                    }
}

// The button of the section that is already shown has no action.
private fun onCurrentTeamsClick() = Unit

@Composable
private fun TeamsButtonLabel(getMobileString: ((String, String) -> String)) {
    Text(getMobileString("mobile.teamWorkspaceTeams", "Mannschaften"))
}

private fun showTeamsWorkspace(workspace: MutableState<TeamWorkspaceSection>) {
    workspace.value = TeamWorkspaceSection.Teams
}

@Composable
private fun TeamsOutlinedButtonLabel(getMobileString: ((String, String) -> String)) {
    Text(getMobileString("mobile.teamWorkspaceTeams", "Mannschaften"))
}

// The button of the section that is already shown has no action.
private fun onCurrentPlanningClick() = Unit

@Composable
private fun PlanningButtonLabel(getMobileString: ((String, String) -> String)) {
    Text(getMobileString("mobile.teamWorkspacePlanning", "Planung"))
}

private fun showPlanningWorkspace(workspace: MutableState<TeamWorkspaceSection>) {
    workspace.value = TeamWorkspaceSection.Planning
}

@Composable
private fun PlanningOutlinedButtonLabel(getMobileString: ((String, String) -> String)) {
    Text(getMobileString("mobile.teamWorkspacePlanning", "Planung"))
}

private fun onSearchChange(search: MutableState<String>, value: String) {
    search.value = value
}

@Composable
private fun SearchLabel(getMobileString: ((String, String) -> String)) {
    Text(getMobileString("mobile.teamSearch", "Mannschaft suchen"))
}

private fun teamItems(
    filtered: List<ClubTeamDto>,
    getMobileString: ((String, String) -> String),
    canWrite: Boolean,
    editorTeamId: MutableState<Int?>,
    editorOpen: MutableState<Boolean>,
    deleteTarget: MutableState<ClubTeamDto?>,
    lazyColumn: LazyListScope,
) {
    // Keying rows by team id keeps each row's state tied to its team when the filtered list
    // changes order or length; ids must be unique, because lazy list keys that repeat cause an
    // exception.
    lazyColumn.items(filtered, key = {
                    it.id
                }) { team ->
        val title = team.name.ifBlank {
            "#${team.id}"
        }
        // The title falls back to "#" plus the id when the name is blank, so a team with id 7 and
        // the name "  " shows "#7".
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            // The weight makes the title column take all the width left over, which keeps the icon
            // buttons at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold)
            }
            // Without write access a row shows only its title, with no edit or delete buttons.
            if (canWrite) {
                // The id is set before the open flag, the same order openEditor uses.
                IconButton(onClick = {
                                    editorTeamId.value = team.id
                                    editorOpen.value = true
                                }) {
                    Icon(Icons.Outlined.Edit, contentDescription = getMobileString("mobile.teamEdit", "Bearbeiten"))
                }
                // Nothing is deleted here; the click only stores the team as the pending target,
                // and dismissDelete resets it to null.
                IconButton(onClick = {
                                    deleteTarget.value = team
                                }) {
                    Icon(Icons.Outlined.Delete, contentDescription = getMobileString("mobile.teamDelete", "Löschen"))
                }
            }
        }
        Divider()
    }
}

// Bumping the tick triggers a reload of the team list.
private fun reload(loadTick: MutableState<Int>) {
    // Any new value counts, so 3 becomes 4, and an overflow at Int.MAX_VALUE wraps to
    // Int.MIN_VALUE, which is still a different value.
    loadTick.value = loadTick.value + 1
}

internal fun openEditor(editorTeamId: MutableState<Int?>, editorOpen: MutableState<Boolean>, tid: Int) {
    editorTeamId.value = tid
    editorOpen.value = true
}

private fun dismissDelete(deleteTarget: MutableState<ClubTeamDto?>) {
    // A null target means no deletion is pending.
    deleteTarget.value = null
}

@Composable
private fun DeleteDialogTitle(getMobileString: ((String, String) -> String)) {
    Text(getMobileString("mobile.teamDeleteTitle", "Mannschaft löschen?"))
}

@Composable
private fun DeleteDialogName(target: ClubTeamDto) {
    // Uses the same blank-name rule as the row titles, so the dialog and the list show the same
    // text for a team.
    Text(target.name.ifBlank { "#${target.id}" })
}
