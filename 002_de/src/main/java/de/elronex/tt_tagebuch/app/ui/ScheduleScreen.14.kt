/*
 * Two composables for editing a friendly match. The participant editor never stores the
 * participant list itself. Each add or remove builds a new list and hands it to onChange. The
 * result dialog seeds row state from the match and recomputes the score from those rows and
 * winningSets on every recomposition. It shares rowsState, errorState and the body builder with
 * FriendlyResultDialogContent. "Speichern" sends the body with the match's current completion
 * flag, while "Abschließen" sends it marked completed.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import java.time.LocalDate

@Composable
internal fun FriendlyParticipantEditor(
    label: String,
    participants: List<FriendlyParticipantDto>,
    members: List<FriendlyMemberOption>,
    onChange: (List<FriendlyParticipantDto>) -> Unit,
) {
    // Only the menu flag and the typed name live here; the caller must pass each new list back in
    // as participants, or the change disappears on the next recomposition.
    var menuOpen by remember { mutableStateOf(false) }
    var manualName by remember { mutableStateOf("") }
    Column {
        Text(label, style = MaterialTheme.typography.caption)
        Box {
            OutlinedButton(onClick = { menuOpen = true }, modifier = Modifier.fillMaxWidth()) { Text("Mitglied auswählen") }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                members.forEach { member ->
                    DropdownMenuItem(onClick = {
                        menuOpen = false
                        // A member is only added once
                        if (participants.none { it.type == "member" && it.memberId == member.id }) {
                            // The plus operator builds a new list and leaves the current
                            // participants list unchanged.
                            onChange(participants + FriendlyParticipantDto(type = "member", memberId = member.id))
                        }
                    }) {
                        Text(member.name)
                    }
                }
            }
        }
        OutlinedTextField(
            value = manualName,
            onValueChange = { manualName = it },
            label = { Text("Weiterer Name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Button(onClick = {
            // First word becomes the first name, the rest the last name
            val parts = manualName.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
            if (parts.isNotEmpty()) {
                onChange(
                    participants + FriendlyParticipantDto(
                        type = "manual",
                        firstName = parts.first(),
                        lastName = parts.drop(1).joinToString(" "),
                    )
                )
                // The field is cleared only after a successful add, so a blank entry leaves it as
                // typed.
                manualName = ""
            }
        }, modifier = Modifier.fillMaxWidth()) { Text("Hinzufügen") }
        participants.forEachIndexed { index, participant ->
            val name = if (participant.type == "member") {
                // A member id not found in members falls back to the generic label instead of
                // failing.
                members.firstOrNull { it.id == participant.memberId }?.name ?: "Mitglied"
            } else {
                // listOfNotNull skips missing name parts, so a null last name shows the first name
                // alone.
                listOfNotNull(participant.firstName, participant.lastName).joinToString(" ")
            }
            // Removal works by position, so if two manual entries have the same name, only the
            // clicked one goes.
            Button(
                onClick = { onChange(participants.filterIndexed { i, _ -> i != index }) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("$name entfernen") }
        }
    }
}

@Composable
internal fun FriendlyResultDialog(
    match: ScheduleMatchDto,
    memberOptions: List<FriendlyMemberOption>,
    onDismiss: () -> Unit,
    onSave: (FriendlyMatchSaveBody) -> Unit,
    onComplete: (FriendlyMatchSaveBody) -> Unit,
) {
    // The rows are keyed on match.id, so a different match rebuilds them, while a change in
    // memberOptions alone keeps the current rows.
    val rowsState = remember(match.id) { mutableStateOf(buildFriendlyResultRows(match, memberOptions)) }
    val rows by rowsState
    // The error is held as a state object so the content composable can set it as well as read it.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // The score is derived fresh from the current rows on each recomposition, so it follows every
    // row edit.
    val score = friendlyScore(rows, match.winningSets)

    // The date is cut to its first 10 characters and the time to 5. A missing date falls back to
    // today's date in ISO form, and missing team names become empty strings.
    fun body(completed: Boolean = match.isCompleted) = FriendlyMatchSaveBody(
        match.date?.take(10) ?: LocalDate.now().toString(),
        match.time?.take(5),
        match.homeTeam?.name ?: "",
        match.guestTeam?.name ?: "",
        match.matchSystem ?: "Braunschweiger System",
        match.winningSets,
        match.homeParticipants,
        match.guestParticipants,
        score.first,
        score.second,
        completed,
        rows,
    )

    // The confirm button always marks the match completed, whatever its current state.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = { onComplete(body(completed = true)) }) { Text("Abschließen") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Abbrechen") }
        },
        title = { Text("Ergebnis") },
        text = {
            Column {
                Text("${score.first}:${score.second}")
                error?.let { Text(it, color = MaterialTheme.colors.error) }
                // The old error is cleared before saving so a stale message does not stay after a
                // retry.
                Button(onClick = {
                    error = null
                    onSave(body())
                }) { Text("Speichern") }
                FriendlyResultDialogContent(match, score, errorState, rowsState, onSave, ::body)
            }
        },
    )
}
