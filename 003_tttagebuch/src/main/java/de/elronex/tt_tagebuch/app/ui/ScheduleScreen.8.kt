/*
 * Shows a dialog that creates a friendly match when match is null and edits it otherwise. It fills
 * editable text state from the existing ScheduleMatchDto or from defaults and lets the user pick
 * home and guest participants from memberOptions. On confirm it checks the required fields and the
 * winning sets, then passes a FriendlyMatchSaveBody to onSave, with id null for a new match. Field
 * state is keyed on match?.id, so opening the dialog for another match resets every field.
 * errorState is shared with both participant pickers and with the confirm handler.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import java.time.LocalDate

@Composable
private fun FriendlyMatchEditDialog(
    match: ScheduleMatchDto?,
    clubName: String,
    memberOptions: List<FriendlyMemberOption>,
    onLoadMembers: () -> Unit,
    onDismiss: () -> Unit,
    onSave: (FriendlyMatchSaveBody) -> Unit,
    onDelete: () -> Unit,
) {
    // Loads the member options once when the dialog opens.
    LaunchedEffect(Unit) {
        onLoadMembers()
    }

    // take(10) keeps the leading YYYY-MM-DD part of a longer timestamp string. A new match, or one
    // without a date, starts with today's ISO-formatted date.
    val dateState = remember(match?.id) { mutableStateOf(match?.date?.take(10) ?: LocalDate.now().toString()) }
    // take(5) keeps HH:MM from a value such as HH:MM:SS. A missing time gives an empty field,
    // which confirm rejects until the user fills it in.
    val timeState = remember(match?.id) { mutableStateOf(match?.time?.take(5).orEmpty()) }
    // A new match, or one with no home team name, defaults the home side to the caller's clubName.
    val homeState = remember(match?.id) { mutableStateOf(match?.homeTeam?.name ?: clubName) }
    val guestState = remember(match?.id) { mutableStateOf(match?.guestTeam?.name.orEmpty()) }
    // This default only prefills the field. If the user clears it, confirm saves "Standard"
    // instead.
    val systemState = remember(match?.id) { mutableStateOf(match?.matchSystem ?: "Braunschweiger System") }
    // Held as a string so the text field can edit it freely. It is parsed back to an Int only on
    // confirm.
    val winningSetsState = remember(match?.id) { mutableStateOf((match?.winningSets ?: 3).toString()) }
    val homeParticipantsState = remember(match?.id) { mutableStateOf(match?.homeParticipants.orEmpty()) }
    val guestParticipantsState = remember(match?.id) { mutableStateOf(match?.guestParticipants.orEmpty()) }
    // Not keyed on match?.id, so a message set here or by either picker stays until the next
    // confirm clears it or something else replaces it.
    val errorState = remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (match == null) "Freundschaftsspiel anlegen" else "Freundschaftsspiel bearbeiten") },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = dateState.value,
                    onValueChange = { dateState.value = it },
                    label = { Text("Datum (YYYY-MM-DD)") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = timeState.value,
                    onValueChange = { timeState.value = it },
                    label = { Text("Uhrzeit (HH:MM)") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = homeState.value,
                    onValueChange = { homeState.value = it },
                    label = { Text("Heimteam") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = guestState.value,
                    onValueChange = { guestState.value = it },
                    label = { Text("Gastteam") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = systemState.value,
                    onValueChange = { systemState.value = it },
                    label = { Text("Spielsystem") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = winningSetsState.value,
                    onValueChange = { winningSetsState.value = it },
                    label = { Text("Gewinnsaetze") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )

                Divider(modifier = Modifier.padding(vertical = 8.dp))
                Text("Heimspieler", style = MaterialTheme.typography.subtitle2)
                // The picker gets the current list and writes changes back through
                // onParticipantsChange. The dialog keeps each side's list in its own state.
                MatchParticipantPickerSection(
                    teamSide = FriendlyTeamSide.HOME,
                    participants = homeParticipantsState.value,
                    members = memberOptions,
                    errorState = errorState,
                    onParticipantsChange = { homeParticipantsState.value = it },
                )

                Divider(modifier = Modifier.padding(vertical = 8.dp))
                Text("Gastspieler", style = MaterialTheme.typography.subtitle2)
                // Uses the same memberOptions as the home picker, so one member can be chosen on
                // either side.
                MatchParticipantPickerSection(
                    teamSide = FriendlyTeamSide.GUEST,
                    participants = guestParticipantsState.value,
                    members = memberOptions,
                    errorState = errorState,
                    onParticipantsChange = { guestParticipantsState.value = it },
                )

                // The error text is shown only while errorState is non-null, below both picker
                // sections.
                errorState.value?.let {
                    Spacer(modifier = Modifier.padding(top = 4.dp))
                    Text(text = it, color = MaterialTheme.colors.error)
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                errorState.value = null
                val date = dateState.value.trim()
                val time = timeState.value.trim()
                val home = homeState.value.trim()
                val guest = guestState.value.trim()
                val winningSets = winningSetsState.value.trim().toIntOrNull()
                if (date.isEmpty() || time.isEmpty() || home.isEmpty() || guest.isEmpty()) {
                    // Fields are trimmed first, so a whitespace-only entry counts as empty. Date
                    // and time are checked only for being non-empty, not for their format.
                    errorState.value = "Bitte alle Pflichtfelder ausfüllen."
                    return@TextButton
                }
                if (winningSets == null || winningSets <= 0) {
                    // toIntOrNull gives null for input like "3.5" or letters, and zero or negative
                    // counts are also rejected. With "5", winningSets is 5 and the save goes
                    // ahead.
                    errorState.value = "Bitte eine gültige Anzahl für Gewinnsätze eingeben."
                    return@TextButton
                }
                onSave(
                    FriendlyMatchSaveBody(
                        id = match?.id,
                        date = date,
                        time = time,
                        homeTeam = home,
                        guestTeam = guest,
                        matchSystem = systemState.value.trim().ifEmpty { "Standard" },
                        winningSets = winningSets,
                        homeParticipants = homeParticipantsState.value,
                        guestParticipants = guestParticipantsState.value,
                    ),
                )
            },
            ) {
                // The save body sends the participant lists as they are, without trimming, and
                // uses the trimmed strings for date, time and team names.
                Text(if (match == null) "Anlegen" else "Speichern")
            }
        },
        dismissButton = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Delete is passed straight to the caller's onDelete, and the dialog itself asks
                // for no confirmation.
                TextButton(onClick = onDelete) {
                    Text("Löschen", color = MaterialTheme.colors.error)
                }
                TextButton(onClick = onDismiss) {
                    Text("Abbrechen")
                }
            }
        },
    )
}
