/*
 * Edits a list of friendly-match participants without owning that list: the caller passes the
 * current participants, receives every change as a whole new list through onChange, and must pass
 * that list back in for the change to show. Club members are added through a dropdown, names
 * without an account through a text field, and any listed entry can be removed again. Only the
 * menu's open flag and the typed name are kept in local remembered state. New entries of either
 * kind start with status "pending".
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto

/**
 * Minimum height given to the add button next to the manual-name field.
 */
private val ScheduleTouchMin = 48.dp

@Composable
private fun FriendlyParticipantEditor(
    title: String,
    members: List<FriendlyMemberOption>,
    participants: List<FriendlyParticipantDto>,
    onChange: (List<FriendlyParticipantDto>) -> Unit,
) {
    // Both values survive recomposition but start over as closed and empty if this editor leaves
    // the composition.
    var menuOpen by remember { mutableStateOf(false) }
    var manualName by remember { mutableStateOf("") }
    Column {
        Text(title, fontWeight = FontWeight.SemiBold)
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            OutlinedButton(onClick = { menuOpen = true }, Modifier.fillMaxWidth()) {
                Text("Mitglied auswählen…", textAlign = TextAlign.Start)
            }
            // Tapping outside the menu or pressing back closes it, and choosing a member closes it
            // as well.
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // Non-selectable header entry
                DropdownMenuItem(
                    onClick = {},
                    enabled = false,
                ) {
                    Text("Verein-App Mitglied")
                }
                // A member whose memberId already appears among the participants is still listed
                // but disabled, so the same linked member cannot be added twice. Manual names get
                // no such check.
                members.forEach { member ->
                    val already = participants.any { it.memberId == member.memberId }
                    DropdownMenuItem(
                        enabled = !already,
                        onClick = {
                            onChange(
                                participants +
                                    FriendlyParticipantDto(
                                        participantType = "linked",
                                        memberId = member.memberId,
                                        status = "pending",
                                    ),
                            )
                            menuOpen = false
                        },
                    ) {
                        Text(member.displayLabel)
                    }
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = manualName,
                onValueChange = { manualName = it },
                modifier = Modifier.weight(1f),
                label = { Text("Manueller Name (ohne Mitgliedskonto)") },
            )
            OutlinedButton(
                onClick = {
                    val trimmed = manualName.trim()
                    if (trimmed.isNotEmpty()) {
                        // Input is trimmed before use, so "  Anna " is added as "Anna", and a
                        // field holding only spaces adds nothing.
                        onChange(
                            participants +
                                FriendlyParticipantDto(
                                    participantType = "manual",
                                    freeTextLabel = trimmed,
                                    status = "pending",
                                ),
                        )
                        // The field is cleared only after a successful add, so whitespace-only
                        // input stays where it was.
                        manualName = ""
                    }
                },
                modifier = Modifier.heightIn(min = ScheduleTouchMin),
            ) {
                Text("Hinzufügen")
            }
        }
        // Removal works by position, not by value: with three entries, tapping the second one's
        // button passes on a list of only the first and third. This removes exactly one entry even
        // when two manual entries carry the same name.
        participants.forEachIndexed { index, participant ->
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Label text is built by participantLabel from the participant together with the
                // member options.
                Text(
                    participantLabel(participant, members),
                    modifier = Modifier.weight(1f),
                )
                TextButton(
                    onClick = {
                        onChange(participants.filterIndexed { i, _ -> i != index })
                    },
                ) {
                    Text("Entfernen")
                }
            }
        }
    }
}
