/*
 * Renders the save, delete and cancel buttons of a friendly-match form whose fields live in
 * caller-owned MutableState objects. Clicking save hands those states to onSaveClicked. It checks
 * the required fields, then either writes a German error message into the shared error state or
 * builds a FriendlyMatchSaveBody and passes it to onSave. Result data comes from the existing
 * match, if one is given, and is never edited here.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

@Composable
internal fun FriendlyMatchSaveButton(
    date: MutableState<String>,
    time: MutableState<String>,
    homeTeam: MutableState<String>,
    guestTeam: MutableState<String>,
    matchSystem: MutableState<String>,
    winningSetsText: MutableState<String>,
    homeParticipants: MutableState<List<FriendlyParticipantDto>>,
    guestParticipants: MutableState<List<FriendlyParticipantDto>>,
    match: ScheduleMatchDto?,
    error: MutableState<String?>,
    onSave: (FriendlyMatchSaveBody) -> Unit,
) {
    // The lambda captures the MutableState holders rather than their values, so the form contents
    // are read when the button is clicked, not when it is composed.
    TextButton(
        onClick = {
            onSaveClicked(
                onSave,
                match,
                winningSetsText,
                date,
                homeTeam,
                guestTeam,
                error,
                time,
                matchSystem,
                homeParticipants,
                guestParticipants
            )
        },
    ) {
        Text(Translation.btn_save)
    }
}

/**
 * Each call either writes one message into error and returns without calling onSave, or calls
 * onSave once; the arguments are positional and must keep this parameter order.
 */
private fun onSaveClicked(
    onSave: (FriendlyMatchSaveBody) -> Unit,
    match: ScheduleMatchDto?,
    winningSetsText: MutableState<String>,
    date: MutableState<String>,
    homeTeam: MutableState<String>,
    guestTeam: MutableState<String>,
    error: MutableState<String?>,
    time: MutableState<String>,
    matchSystem: MutableState<String>,
    homeParticipants: MutableState<List<FriendlyParticipantDto>>,
    guestParticipants: MutableState<List<FriendlyParticipantDto>>,
) {
    // Missing or non-positive input falls back to 3 winning sets
    val winningSets = winningSetsText.value.toIntOrNull()?.takeIf { it > 0 } ?: 3
    // Strings that are only whitespace count as blank; time, match system and winning sets are
    // optional and get defaults instead.
    if (date.value.isBlank() || homeTeam.value.isBlank() || guestTeam.value.isBlank()) {
        error.value = "Datum, Heimteam und Gastteam sind Pflichtfelder."
        return
    }
    // For example, a time of "  " becomes null and an empty match system becomes "Braunschweiger
    // System". With match null, points are 0 and the match is not completed.
    onSave(
        FriendlyMatchSaveBody(
            date = date.value.trim(),
            time = time.value.trim().ifBlank { null },
            homeTeamName = homeTeam.value.trim(),
            guestTeamName = guestTeam.value.trim(),
            matchSystem = matchSystem.value.trim().ifBlank { "Braunschweiger System" },
            winningSets = winningSets,
            homeParticipants = homeParticipants.value,
            guestParticipants = guestParticipants.value,
            homeMatchPoints = match?.homeMatchPoints ?: 0,
            guestMatchPoints = match?.guestMatchPoints ?: 0,
            isCompleted = match?.isCompleted ?: false,
            resultDetails = match?.resultDetails ?: emptyList(),
        ),
    )
}

@Composable
internal fun FriendlyMatchActionRow(
    onDismiss: () -> Unit,
    onDelete: (() -> Unit)?,
) {
    // The delete button appears only when onDelete is non-null, is drawn in the theme's error
    // color and always sits left of cancel.
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        if (onDelete != null) {
            TextButton(onClick = onDelete) {
                Text(Translation.btn_delete, color = MaterialTheme.colors.error)
            }
        }
        TextButton(onClick = onDismiss) { Text(Translation.btn_cancel) }
    }
}
