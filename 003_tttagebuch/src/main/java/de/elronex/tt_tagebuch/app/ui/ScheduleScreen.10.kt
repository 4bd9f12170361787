/*
 * Turns the friendly-match form's text states into a save body for a callback and supplies the
 * cancel/save button row of its edit dialog. The save check writes a German error message into
 * errorState and stops when date, home team or guest team is blank; otherwise it passes the
 * trimmed fields to onSave.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

// Checks the required fields of the friendly match form and hands the save body to onSave.
private fun friendlyMatchSaveClick(
    onSave: (de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody) -> Unit,
    dto: de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto?,
    setsState: MutableState<String>,
    dateState: MutableState<String>,
    homeTeamState: MutableState<String>,
    guestTeamState: MutableState<String>,
    errorState: MutableState<String>,
    venueState: MutableState<String>,
    systemState: MutableState<String>,
    homePlayersState: MutableState<List<de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto>>,
    guestPlayersState: MutableState<List<de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto>>
) {
    // Any entry that is not a positive integer falls back to three sets: "0", "-2" or "abc" give
    // 3, while "5" gives 5.
    val numberOfSets = setsState.value.toIntOrNull()?.takeIf { it > 0 } ?: 3
    // On failure, onSave is not called; errorState is only ever set here, never cleared.
    if (dateState.value.isBlank() || homeTeamState.value.isBlank() || guestTeamState.value.isBlank()) {
        errorState.value = "Datum, Heimteam und Gastteam sind Pflichtfelder."
        return
    }
    // Points, completion flag and result details come from dto, so an edit keeps the existing
    // result. A new match (dto null) starts at 0:0, incomplete, with no details. A blank venue
    // becomes null, and a blank system becomes "Braunschweiger System".
    onSave(
        de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody(
            date = dateState.value.trim(),
            venue = venueState.value.trim().takeIf { it.isNotBlank() },
            homeTeam = homeTeamState.value.trim(),
            guestTeam = guestTeamState.value.trim(),
            ttrSystem = systemState.value.trim().ifBlank { "Braunschweiger System" },
            numberOfSets = numberOfSets,
            homePlayers = homePlayersState.value,
            guestPlayers = guestPlayersState.value,
            homeMatchPoints = dto?.homeMatchPoints ?: 0,
            guestMatchPoints = dto?.guestMatchPoints ?: 0,
            isCompleted = dto?.isCompleted ?: false,
            resultDetails = dto?.resultDetails
                ?: emptyList(),
        ),
    )
}

@Composable
private fun friendlyMatchEditDialogButtons(
    onDismiss: (() -> Unit)?,
    onConfirm: () -> Unit
) {
    androidx.compose.foundation.layout.Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The cancel button is left out entirely when onDismiss is null, so the save button then
        // stands alone.
        onDismiss?.let { TextButton(onClick = it) { Text("Abbrechen") } }
        TextButton(onClick = onConfirm) { Text("Speichern") }
    }
}
