/*
 * Builds a Compose editor for the participant list of a friendly match, where the list itself
 * belongs to the caller. The editor only reads the list it is given and reports every change as a
 * whole new list through onChange, so the caller must store that list and pass it back before any
 * change shows. Members are added from a dropdown with their id and label, guests by typed name
 * with a null memberId, and any row is removed by its position.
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
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto

/**
 * Minimum height given to the guest add button so it stays an easy touch target next to the text
 * field.
 */
private val ScheduleTouchMin = 48.dp

// Editor for the participants of a friendly match: a member picker menu, a free-text
// entry for guests and the list of chosen participants, each removable.
@Composable
private fun FriendlyParticipantEditor(
    title: String,
    members: List<FriendlyMemberOption>,
    participants: List<FriendlyParticipantDto>,
    onChange: (List<FriendlyParticipantDto>) -> Unit,
) {
    // Only the menu's open flag and the typed guest name live here; remember keeps them across
    // recompositions, but they reset when the editor leaves composition.
    var menuExpanded by remember { mutableStateOf(false) }
    var searchText by remember { mutableStateOf("") }
    Column {
        Text(text = title, fontWeight = FontWeight.SemiBold)
        Box(modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(
                onClick = { menuExpanded = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = "Mitglied hinzufügen")
            }
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false },
            ) {
                // Each click appends a new entry without checking existing ids, so picking the
                // same member twice lists that member twice.
                members.forEach { member ->
                    DropdownMenuItem(onClick = {
                        onChange(participants + FriendlyParticipantDto(memberId = member.id, name = member.label))
                        menuExpanded = false
                    }) {
                        Text(text = member.label)
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = searchText,
                onValueChange = { searchText = it },
                modifier = Modifier.weight(1f),
                label = { Text(text = "Gast") },
            )
            // The input is trimmed first, so "  Anna " is added as "Anna". Blank input adds
            // nothing and keeps the field as it is, and the field is cleared only after a
            // successful add.
            OutlinedButton(
                onClick = {
                    val name = searchText.trim()
                    if (name.isNotEmpty()) {
                        onChange(participants + FriendlyParticipantDto(memberId = null, name = name))
                        searchText = ""
                    }
                },
                modifier = Modifier.heightIn(min = ScheduleTouchMin),
            ) {
                Text(text = "Hinzufügen")
            }
        }
        // Removal filters by position rather than by equality, so with [A, B, A] removing index 2
        // gives [A, B] and keeps the first A.
        participants.forEachIndexed { index, participant ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = participantLabel(participant, members),
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = {
                    onChange(participants.filterIndexed { i, _ -> i != index })
                }) {
                    Text(text = "Entfernen")
                }
            }
        }
    }
}
