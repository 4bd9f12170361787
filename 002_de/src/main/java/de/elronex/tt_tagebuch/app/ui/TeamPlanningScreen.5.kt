/*
 * Renders one team's planning card in Jetpack Compose, and all state changes go back to the caller
 * through callbacks. The card edits a TeamDraft that the caller owns: each edit is passed out as a
 * new copy and only shows once the caller hands that draft back. Age group and gender take effect
 * from a pick, while name and league wait for the Save button. The lineup order comes from
 * TeamPlanningLogic over the assignment list and the member map, and adding a player builds a new
 * assignment list for the caller to persist.
 */
package de.elronex.tt_tagebuch.app.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

// The age groups and genders the pickers offer, as TeamPlanningScreen.6's menus list them.
private val LEAGUE_PICK = listOf("adult", "J19", "J17", "J15", "J13", "J11")
/**
 * The gender values the gender picker offers, stored exactly as written here.
 */
private val SORT_PICK = listOf("open", "female")

/**
 * Card for one team: editable name and planned league, age-group and gender pickers that save at
 * once, and the ordered lineup with move, remove and add actions. Without write access every edit
 * control is disabled or hidden.
 */
@Composable
internal fun CardTeamPlanningBlock(
    team: ClubTeamDto,
    draft: TeamDraft,
    onDraftChange: (TeamDraft) -> Unit,
    assignments: List<PlanningAssignment>,
    membersById: Map<Int, de.elronex.tt_tagebuch.shared.api.models.Member>,
    canWrite: Boolean,
    t: (String, String) -> String,
    onPersistLineup: (updated: List<PlanningAssignment>) -> Unit,
    onSaveTeamMeta: () -> Unit,
    onMoveInTeam: (Int, Int) -> Unit,
    onRemoveMember: (Int) -> Unit,
    onOpenEditor: () -> Unit,
    onDeleteRequest: () -> Unit,
    poolAddCandidates: List<de.elronex.tt_tagebuch.shared.api.models.Member>
) {
    val teamId = team.id
    // The lineup for this team, built from all assignments and resolved to members through
    // membersById. Its list order drives the row numbers and which move buttons are enabled.
    val ordered = TeamPlanningLogic.teamLineupMembers(assignments, teamId, membersById)
    // Open flag for the age-group menu. It is remembered so that recomposition does not reset it.
    val metaMenu = remember { mutableStateOf(false) }
    val addMemberMenu = remember { mutableStateOf(false) }
    // The context is read here during composition because a composition local can't be read inside
    // the onClick lambda that shows the Toast.
    val cardContext = androidx.compose.ui.platform.LocalContext.current
    Column(Modifier.fillMaxWidth()) {
        // A blank team name falls back to the id, so team 7 with an empty name is titled "#7".
        Text(
            text = team.name.ifBlank { "#$teamId" },
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The editor button is shown even without write access, while delete appears only when
            // canWrite is true.
            OutlinedButton(onClick = onOpenEditor) { Text(t("competition.editTeam", "Mannschaft bearbeiten")) }
            if (canWrite) {
                OutlinedButton(onClick = onDeleteRequest) { Text(t("competition.delete", "Löschen")) }
            }
        }
        Spacer(Modifier.height(6.dp))
        // This is a controlled field: it displays draft.name, and typing only reports a copy
        // through onDraftChange. The caller must feed the new draft back or the typed text won't
        // appear.
        OutlinedTextField(
            value = draft.name,
            onValueChange = { onDraftChange(draft.copy(name = it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = canWrite,
            label = { Text(t("competition.teamName", "Name")) },
            singleLine = true
        )
        // Works the same way as the name field. The league text is saved only through the Save
        // button further down.
        OutlinedTextField(
            value = draft.plannedLeagueName,
            onValueChange = { onDraftChange(draft.copy(plannedLeagueName = it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = canWrite,
            label = { Text(t("teamManagement.plannedLeague", "Liga")) },
            singleLine = true
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The Box anchors the DropdownMenu to the button it belongs to.
            Box {
                OutlinedButton(
                    onClick = { metaMenu.value = true },
                    enabled = canWrite
                ) {
                    // A blank age group shows "—".
                    Text("${t("mobile.teamAgeShort", "AK")}: ${draft.teamAgeGroup.ifBlank { "—" }}")
                }
                DropdownMenu(
                    expanded = metaMenu.value,
                    onDismissRequest = { metaMenu.value = false }
                ) {
                    // The draft is updated first, then the save is requested, then the menu
                    // closes. Picking "—" stores an empty age group.
                    DropdownMenuItem(onClick = {
                        onDraftChange(draft.copy(teamAgeGroup = ""))
                        onSaveTeamMeta()
                        metaMenu.value = false
                    }) { Text("—") }
                    // Each label is written into the draft unchanged, for example "J15".
                    LEAGUE_PICK.forEach { label ->
                        DropdownMenuItem(onClick = {
                            onDraftChange(draft.copy(teamAgeGroup = label))
                            onSaveTeamMeta()
                            metaMenu.value = false
                        }) { Text(label) }
                    }
                }
            }
            // The Box anchors this gender menu to its button in the same way.
            Box {
                // Menu state of its own, kept inside this box
                val sortMenu = remember { mutableStateOf(false) }
                OutlinedButton(
                    onClick = { sortMenu.value = true },
                    enabled = canWrite
                ) { Text("${t("mobile.teamGenderShort", "GK")}: ${draft.teamGender.ifBlank { "—" }}") }
                DropdownMenu(
                    expanded = sortMenu.value,
                    onDismissRequest = { sortMenu.value = false }
                ) {
                    // Same order as the age-group menu. An empty gender is stored for "—".
                    DropdownMenuItem(onClick = {
                        onDraftChange(draft.copy(teamGender = ""))
                        onSaveTeamMeta()
                        sortMenu.value = false
                    }) { Text("—") }
                    SORT_PICK.forEach { label ->
                        DropdownMenuItem(onClick = {
                            onDraftChange(draft.copy(teamGender = label))
                            onSaveTeamMeta()
                            sortMenu.value = false
                        }) { Text(label) }
                    }
                }
            }
        }
        // The Save button sends the current name and league, which have no save of their own. Both
        // pickers trigger onSaveTeamMeta themselves.
        if (canWrite) {
            Button(
                onClick = onSaveTeamMeta,
                modifier = Modifier.fillMaxWidth()
            ) { Text(t("common.save", "Speichern")) }
        }
        Spacer(Modifier.height(4.dp))
        Text(t("teamManagement.selectedLineup", "Meldung"), fontWeight = FontWeight.Medium)
        // The index is zero-based, but rows are numbered from 1, so the first member shows as "1.
        // …".
        ordered.forEachIndexed { index, m ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("${index + 1}. ${m.firstName} ${m.lastName}")
                if (canWrite) {
                    Row {
                        // A delta of -1 asks for a move one place up and +1 for one place down.
                        // How the move is applied is left to onMoveInTeam.
                        TextButton(
                            onClick = { onMoveInTeam(m.id, -1) },
                            enabled = index > 0
                        ) { Text("Hoch") }
                        TextButton(
                            onClick = { onMoveInTeam(m.id, 1) },
                            enabled = index < ordered.lastIndex
                        ) { Text("Runter") }
                        // Removal hands only the member id to the caller and is offered on every
                        // row.
                        TextButton(
                            onClick = { onRemoveMember(m.id) }
                        ) { Text("Entfernen") }
                    }
                }
            }
        }
        // The add button is hidden entirely when the caller passes no candidates, even for users
        // with write access.
        if (canWrite && poolAddCandidates.isNotEmpty()) {
            Box {
                OutlinedButton(
                    onClick = { addMemberMenu.value = true }
                ) { Text(t("teamManagement.addPlayer", "Spieler hinzufügen")) }
                DropdownMenu(
                    expanded = addMemberMenu.value,
                    onDismissRequest = { addMemberMenu.value = false }
                ) {
                    poolAddCandidates.forEach { m ->
                        DropdownMenuItem(onClick = {
                            val next = TeamPlanningLogic.assignToTeamEnd(assignments, teamId, m.id)
                            onPersistLineup(next)
                            Toast.makeText(
                                cardContext,
                                "${m.firstName} ${t("teamManagement.playerAdded", "hinzugefügt")}",
                                Toast.LENGTH_SHORT
                            ).show()
                            addMemberMenu.value = false
                        }) {
                            // Candidates are listed in the order the caller supplies them.
                            Text("${m.firstName} ${m.lastName}")
                        }
                    }
                }
            }
        }
    }
}
