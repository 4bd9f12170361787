/*
 * Builds the body and the save button of a dialog for editing a friendly match. The content
 * composable binds every text field and both lineups to MutableState objects the caller owns, so
 * each keystroke writes straight into that state. The actions composable takes those same state
 * objects and, on click, hands them to submitFriendlyMatch with the original dto, onSave and the
 * error state. Both composables must receive the same state instances, or saving will not see the
 * edits.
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
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

/**
 * Holds no state of its own. Every field reads its MutableState and writes it back on change, so
 * the values live only as long as the caller keeps those states.
 */
@Composable
private fun FriendlyMatchEditDialogContent(
    title: MutableState<String>,
    location: MutableState<String>,
    dateText: MutableState<String>,
    timeText: MutableState<String>,
    comment: MutableState<String>,
    season: MutableState<String>,
    members: List<FriendlyMemberOption>,
    homeParticipants: MutableState<List<FriendlyParticipantDto>>,
    guestParticipants: MutableState<List<FriendlyParticipantDto>>,
    error: MutableState<String?>,
) {
    // The scroll state lets the form stay reachable when the fields and two lineups are taller
    // than the space available.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // The error text shows only while error holds a non-null string.
        error.value?.let { Text(it, color = MaterialTheme.colors.error) }
        OutlinedTextField(title.value, { title.value = it }, label = { Text("Titel") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(location.value, { location.value = it }, label = { Text("Ort") }, modifier = Modifier.fillMaxWidth())
        // Date and time stay raw text here. The labels only show the expected format, and nothing
        // in this composable checks it.
        OutlinedTextField(dateText.value, { dateText.value = it }, label = { Text("Datum (TT.MM.JJJJ)") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(timeText.value, { timeText.value = it }, label = { Text("Spielbeginn (HH:MM)") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(comment.value, { comment.value = it }, label = { Text("Kommentar") }, modifier = Modifier.fillMaxWidth())
        // Only digits are kept for the season year.
        OutlinedTextField(season.value, { season.value = it.filter { c -> c.isDigit() } }, label = { Text("Saison (Jahr)") }, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        // Each lineup editor gets the full member list and replaces its whole participant list
        // through the callback. Home and guest lineups are kept in separate states.
        FriendlyParticipantEditor("Heim-Aufstellung", members, homeParticipants.value) { homeParticipants.value = it }
        Spacer(Modifier.height(8.dp))
        FriendlyParticipantEditor("Gast-Aufstellung", members, guestParticipants.value) { guestParticipants.value = it }
    }
}

@Composable
private fun FriendlyMatchEditDialogActions(
    title: MutableState<String>,
    location: MutableState<String>,
    dateText: MutableState<String>,
    timeText: MutableState<String>,
    comment: MutableState<String>,
    season: MutableState<String>,
    homeParticipants: MutableState<List<FriendlyParticipantDto>>,
    guestParticipants: MutableState<List<FriendlyParticipantDto>>,
    error: MutableState<String?>,
    onSave: (ScheduleMatchDto) -> Unit,
    dto: ScheduleMatchDto,
) {
    // The states themselves are passed rather than their values, so submitFriendlyMatch reads what
    // is current at click time.
    TextButton(
        onClick = {
            submitFriendlyMatch(
                onSave = onSave,
                baseDto = dto,
                title = title,
                location = location,
                dateText = dateText,
                timeText = timeText,
                error = error,
                comment = comment,
                season = season,
                homeParticipants = homeParticipants,
                guestParticipants = guestParticipants,
            )
        },
    ) { Text("Speichern") }
}
