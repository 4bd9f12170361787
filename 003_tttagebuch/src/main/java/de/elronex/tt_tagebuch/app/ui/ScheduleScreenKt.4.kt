/*
 * Builds the participant picker and the result dialog for a friendly match. Participant helpers
 * never change a list in place: each builds a new list and hands it to onChange. Whether the
 * member menu is open is kept in a MutableState<Boolean>, and the typed manual name is kept in a
 * MutableState<String>. The result dialog keeps its editable rows in state keyed on the match id
 * and recomputes the score on every recomposition. friendlyResultBody then turns the match, the
 * score and those rows into a FriendlyMatchSaveBody.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import java.time.LocalDate

private fun readBoolState(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readStringState(state: MutableState<String>): String {
    return state.value
}

private fun openMemberMenu(expanded: MutableState<Boolean>) {
    writeBoolState(expanded, true)
}

private fun closeMemberMenu(expanded: MutableState<Boolean>) {
    writeBoolState(expanded, false)
}

@Composable
private fun ColumnScope.FriendlyMemberMenuContent(
    memberOptions: List<FriendlyMemberOption>,
    participants: List<FriendlyParticipantDto>,
    onChange: (List<FriendlyParticipantDto>) -> Unit,
    expanded: MutableState<Boolean>
) {
    // Adds one dropdown item per option, in list order.
    for (option in memberOptions) {
        val memberName = option.name
        // The click lambda is remembered with participants among its keys, so it is rebuilt when
        // the list changes; without that key the duplicate check would run against an old list.
        androidx.compose.material.DropdownMenuItem(
            onClick = remember(participants, option, onChange) {
                {
                    onMemberClick(participants, onChange, option, expanded)
                }
            },
            content = {
                MemberMenuItemLabel(name = memberName)
            }
        )
    }
}

@Composable
private fun RowScope.MemberMenuItemLabel(name: String) {
    Text(name)
}

private fun onMemberClick(
    participants: List<FriendlyParticipantDto>,
    onChange: (List<FriendlyParticipantDto>) -> Unit,
    option: FriendlyMemberOption,
    expanded: MutableState<Boolean>
) {
    // Closes the menu before the check, so picking a member who is already listed just dismisses
    // the menu.
    writeBoolState(expanded, false)
    // A member is only added once.
    val exists = participants.any { it.type == "member" && it.memberId == option.id }
    if (!exists) {
        // The new member entry is appended at the end of the list.
        onChange(participants + FriendlyParticipantDto("member", option.id))
    }
}

private fun onNameChanged(state: MutableState<String>, it: String) {
    setParticipantDraft(state, it)
}

private fun addManualParticipant(
    onChange: (List<FriendlyParticipantDto>) -> Unit,
    participants: List<FriendlyParticipantDto>,
    state: MutableState<String>
) {
    // Example: "  Anna Maria  Schmidt " is trimmed and split on runs of whitespace into [Anna,
    // Maria, Schmidt], which gives firstName "Anna" and lastName "Maria Schmidt"; a single word
    // gives an empty lastName.
    val name = readStringState(state).trim()
    // First word is the first name, the rest the last name.
    val parts = name.split(Regex("\\s+")).filter { it.isNotBlank() }
    // Blank input leaves no parts after filtering, so nothing is added and the draft is kept.
    if (parts.isNotEmpty()) {
        val first = parts.first()
        val last = parts.drop(1).joinToString(" ")
        onChange(
            participants + FriendlyParticipantDto(
                type = "manual",
                firstName = first,
                lastName = last
            )
        )
        // Clears the draft only after a successful add.
        setParticipantDraft(state, "")
    }
}

private fun removeParticipantAt(
    onChange: (List<FriendlyParticipantDto>) -> Unit,
    participants: List<FriendlyParticipantDto>,
    index: Int
) {
    // Drops only the entry at index; an index out of range yields an equal copy, and onChange is
    // still called.
    onChange(participants.filterIndexed { i, _ -> i != index })
}

@Composable
private fun FriendlyResultDialog(
    dto: ScheduleMatchDto,
    memberOptions: List<FriendlyMemberOption>,
    onDismiss: () -> Unit,
    onSave: (FriendlyMatchSaveBody) -> Unit,
    onComplete: (FriendlyMatchSaveBody) -> Unit
) {
    // The rows are rebuilt only when dto.id changes; a change in memberOptions alone keeps the
    // edited rows.
    val rows = remember(dto.id) { mutableStateOf(buildFriendlyResultRows(dto, memberOptions)) }
    val resultError = remember { mutableStateOf<String?>(null) }
    // The score is recalculated from the current rows on each recomposition, so edits to the rows
    // show at once.
    val score = friendlyScore(readResultRows(rows), dto.winningSets)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ResultConfirmButton(onComplete, dto, score, rows)
        },
        dismissButton = {
            ResultDismissButton(onDismiss)
        },
        title = { Text("Ergebnis") },
        text = {
            FriendlyResultDialogText(dto, score, resultError, rows, onSave)
        }
    )
}

private fun readResultRows(state: MutableState<List<FriendlyResultRowDto>>): List<FriendlyResultRowDto> {
    return state.value
}

private fun readResultText(state: MutableState<String?>): String? {
    return state.value
}

/**
 * completed defaults to the match's own flag, and a caller may override it to save the match as
 * finished.
 */
private fun friendlyResultBody(
    dto: ScheduleMatchDto,
    pair: Pair<Int, Int>,
    state: MutableState<List<FriendlyResultRowDto>>,
    completed: Boolean = dto.isCompleted
): FriendlyMatchSaveBody {
    // Keeps the first 10 characters of the date, or today's ISO date if there is none; the time
    // keeps its first 5 characters or stays null.
    val dateStr = dto.date?.take(10) ?: LocalDate.now().toString()
    val timeStr = dto.time?.take(5)
    // A missing team name becomes an empty string.
    val leftStr = dto.homeTeam?.name.orEmpty()
    val rightStr = dto.guestTeam?.name.orEmpty()
    val systemStr = dto.matchSystem ?: "Braunschweiger System"
    val winning = dto.winningSets
    val homeList = dto.homeParticipants
    val guestList = dto.guestParticipants
    // pair.first is saved as setsLeft and pair.second as setsRight, so callers must pass the home
    // score first.
    val first = pair.first
    val second = pair.second
    val resultRows = readResultRows(state)
    return FriendlyMatchSaveBody(
        date = dateStr,
        time = timeStr,
        left = leftStr,
        right = rightStr,
        matchSystem = systemStr,
        winningSets = winning,
        homeParticipants = homeList,
        guestParticipants = guestList,
        setsLeft = first,
        setsRight = second,
        isCompleted = completed,
        resultRows = resultRows
    )
}
