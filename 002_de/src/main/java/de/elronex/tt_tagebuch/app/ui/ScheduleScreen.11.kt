/*
 * Builds the title and the scrollable form of a dialog for creating or editing a friendly match.
 * The form holds no state of its own: each field shows a MutableState supplied by the caller and
 * writes every edit straight back to it, so the caller owns all values. An error message, when
 * present, appears above the fields. Two participant editors, both fed the same member options,
 * edit the home and guest line-ups.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

// Dialog title: "create" for a new friendly match, "edit" for an existing one.
@Composable
internal fun FriendlyMatchEditDialogTitle(match: ScheduleMatchDto?) {
    Text(if (match == null) "Freundschaftsspiel anlegen" else "Freundschaftsspiel bearbeiten")
}

/**
 * Apart from the digit filter on winning sets, nothing here checks input, so date and time arrive
 * in their states as raw typed text.
 */
@Composable
internal fun FriendlyMatchEditDialogContent(
    dateState: MutableState<String>,
    timeState: MutableState<String>,
    homeTeamState: MutableState<String>,
    guestTeamState: MutableState<String>,
    matchSystemState: MutableState<String>,
    winningSetsState: MutableState<String>,
    memberOptions: List<FriendlyMemberOption>,
    homeParticipantsState: MutableState<List<FriendlyParticipantDto>>,
    guestParticipantsState: MutableState<List<FriendlyParticipantDto>>,
    errorState: MutableState<String?>
) {
    // The form can be taller than the dialog, so the column scrolls; rememberScrollState keeps the
    // scroll position across recompositions.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Setting errorState to null hides the message; any non-null text is shown in the theme's
        // error colour.
        if (errorState.value != null) {
            Text(errorState.value!!, color = MaterialTheme.colors.error)
        }
        OutlinedTextField(
            value = dateState.value,
            onValueChange = { dateState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Datum (TT.MM.JJJJ)") }
        )
        OutlinedTextField(
            value = timeState.value,
            onValueChange = { timeState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Uhrzeit (HH:MM)") }
        )
        OutlinedTextField(
            value = homeTeamState.value,
            onValueChange = { homeTeamState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Team Heim") }
        )
        OutlinedTextField(
            value = guestTeamState.value,
            onValueChange = { guestTeamState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Team Gast") }
        )
        OutlinedTextField(
            value = matchSystemState.value,
            onValueChange = { matchSystemState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Spielsystem (optional, z.B. 4er/2er)") }
        )
        // Filtering happens on each change, so typing "3a" stores "3" and pasting "1,5" stores
        // "15"; an empty field stays empty.
        OutlinedTextField(
            value = winningSetsState.value,
            // Only digits are kept in the winning sets field.
            onValueChange = { winningSetsState.value = it.filter(Char::isDigit) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Gewinnsätze (optional, z.B. 3)") }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The editor receives the current list and hands back a whole new list, which replaces the
        // state value and triggers recomposition.
        FriendlyParticipantEditor(
            label = "Heim-Aufstellung",
            members = memberOptions,
            participants = homeParticipantsState.value,
            onChange = { homeParticipantsState.value = it }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Works like the home editor but writes to the guest list.
        FriendlyParticipantEditor(
            label = "Gast-Aufstellung",
            members = memberOptions,
            participants = guestParticipantsState.value,
            onChange = { guestParticipantsState.value = it }
        )
    }
}
