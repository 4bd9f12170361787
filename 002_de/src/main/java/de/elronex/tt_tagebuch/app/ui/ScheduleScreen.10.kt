/*
 * Shows a dialog for creating or editing a friendly match. Each form field lives in its own state
 * holder, which is handed both to the dialog content (where the user edits it) and to the save
 * button (which reads it and calls onSave). Member options are requested once when the dialog
 * opens, and the delete action appears only through the optional onDelete callback.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import java.time.LocalDate

/**
 * A null match means a new match is being created, so every field starts from a default instead of
 * existing data.
 */
@Composable
internal fun FriendlyMatchEditDialog(
    match: ScheduleMatchDto?,
    clubName: String,
    memberOptions: List<FriendlyMemberOption>,
    onLoadMembers: () -> Unit,
    onDismiss: () -> Unit,
    onSave: (FriendlyMatchSaveBody) -> Unit,
    onDelete: (() -> Unit)?,
) {
    // Keyed on Unit, so members are requested once per time the dialog enters composition, not
    // again when match changes.
    LaunchedEffect(Unit) { onLoadMembers() }
    // Form state is reset whenever a different match is edited.
    val dateState = remember(match?.id) { mutableStateOf(match?.date?.take(10) ?: LocalDate.now().toString()) }
    // Cuts a stored time such as "18:30:00" to "18:30"; an absent time becomes an empty string.
    val timeState = remember(match?.id) { mutableStateOf(match?.time?.take(5).orEmpty()) }
    val homeTeamState = remember(match?.id) { mutableStateOf(match?.homeTeam?.name ?: clubName) }
    val guestTeamState = remember(match?.id) { mutableStateOf(match?.guestTeam?.name.orEmpty()) }
    val matchSystemState = remember(match?.id) { mutableStateOf(match?.matchSystem ?: "Braunschweiger System") }
    // Kept as text for editing, so a missing value of 3 becomes "3".
    val winningSetsState = remember(match?.id) { mutableStateOf((match?.winningSets ?: 3).toString()) }
    val homeParticipantsState = remember(match?.id) { mutableStateOf(match?.homeParticipants ?: emptyList()) }
    val guestParticipantsState = remember(match?.id) { mutableStateOf(match?.guestParticipants ?: emptyList()) }
    // Not keyed on match id, so an error message survives a switch to another match.
    val errorState = remember { mutableStateOf<String?>(null) }

    // The save button and the content share the same state objects, so edits made in the content
    // are what the save button reads.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            FriendlyMatchSaveButton(
                winningSetsText = winningSetsState,
                date = dateState,
                homeTeam = homeTeamState,
                guestTeam = guestTeamState,
                onSave = onSave,
                time = timeState,
                matchSystem = matchSystemState,
                homeParticipants = homeParticipantsState,
                guestParticipants = guestParticipantsState,
                match = match,
                error = errorState,
            )
        },
        dismissButton = {
            FriendlyMatchActionRow(onDelete = onDelete, onDismiss = onDismiss)
        },
        title = { FriendlyMatchEditDialogTitle(match) },
        text = {
            FriendlyMatchEditDialogContent(
                dateState = dateState,
                timeState = timeState,
                homeTeamState = homeTeamState,
                guestTeamState = guestTeamState,
                matchSystemState = matchSystemState,
                winningSetsState = winningSetsState,
                memberOptions = memberOptions,
                homeParticipantsState = homeParticipantsState,
                guestParticipantsState = guestParticipantsState,
                errorState = errorState,
            )
        },
    )
}
