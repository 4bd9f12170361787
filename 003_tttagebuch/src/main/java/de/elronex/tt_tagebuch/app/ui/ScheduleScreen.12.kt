/*
 * Renders the dialog for entering a friendly match's result and writes set edits back into shared
 * state. FriendlyResultDialogContent reads the row list from rowsState and passes each row, with
 * its position, to FriendlyResultRowCard. Each card shows five set fields, and every edit goes
 * through updateSetValue, which replaces the row at that position and stores the new list in
 * rowsState. The same rowsState, messageState, score pair and onResult callback are handed down
 * unchanged, so the per-row button handler works on the same state as the fields.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

// Content of the friendly result dialog: match header, current score, error message
// and one card per result row where the set scores can be edited.
@Composable
internal fun FriendlyResultDialogContent(
    dto: ScheduleMatchDto,
    pair: Pair<Int, Int>,
    messageState: MutableState<String>,
    rowsState: MutableState<List<FriendlyResultRowDto>>,
    onResult: (Pair<Int, Int>) -> Unit
) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Missing teams show as "?", so the title can still be built when a team is null.
        val homeName = dto.homeTeam?.name ?: "?"
        val guestName = dto.guestTeam?.name ?: "?"
        val titleStr = "$homeName : $guestName"
        Text(titleStr)
        Text(
            "Spielstand: ${pair.first}:${pair.second}",
            fontWeight = FontWeight.SemiBold
        )
        // Nothing is shown when friendlyResultMessage gives null.
        friendlyResultMessage(messageState)?.let { msg ->
            Text(msg, color = MaterialTheme.colors.error)
        }
        // The list index travels down to the card so that later edits replace the right entry in
        // rowsState.
        friendlyResultRows(rowsState).forEachIndexed { index, row ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp),
                elevation = 1.dp
            ) {
                FriendlyResultRowCard(index, row, dto, rowsState, onResult, pair, messageState)
            }
        }
    }
}

@Composable
internal fun FriendlyResultRowCard(
    index: Int,
    row: FriendlyResultRowDto,
    match: ScheduleMatchDto,
    rowsState: MutableState<List<FriendlyResultRowDto>>,
    onResult: (Pair<Int, Int>) -> Unit,
    pair: Pair<Int, Int>,
    messageState: MutableState<String>
) {
    Column(modifier = Modifier.padding(8.dp)) {
        // Any type other than exactly "double", including null, is labeled as a single ("Einzel").
        val typeLabel = if (row.type == "double") "Doppel" else "Einzel"
        Text(
            "${index + 1}. $typeLabel",
            fontWeight = FontWeight.SemiBold
        )
        val matchupStr = "${row.homeName} : ${row.guestName}"
        Text(matchupStr, style = MaterialTheme.typography.caption)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            val (_, lastSet) = friendlyRowState(row, match.winningSets)
            // With lastSet = 2, fields 0 to 2 stay editable and fields 3 and 4 are disabled. A
            // null lastSet leaves all five enabled.
            for (i in 0 until 5) {
                // Sets after the deciding one are disabled
                val enabled = lastSet == null || i <= lastSet
                // Rows with fewer than five stored sets show empty fields for the missing
                // positions.
                val v = row.sets.getOrNull(i) ?: ""
                OutlinedTextField(
                    value = v,
                    onValueChange = { str ->
                        updateSetValue(row, i, rowsState, index, str)
                    },
                    modifier = Modifier.weight(1f),
                    enabled = enabled,
                    label = { SetEntryLabel(i) },
                    singleLine = true
                )
            }
        }
        OutlinedButton(
            onClick = {
                FriendlyResultRowClick(row, match, onResult, messageState, rowsState, index, pair)
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            RowButtonContent(row)
        }
    }
}

/**
 * Builds new sets and rows lists rather than changing the existing ones, then stores the rows list
 * through setFriendlyResultRows. The row it starts from is the one captured when the card was
 * composed.
 */
internal fun updateSetValue(
    row: FriendlyResultRowDto,
    i: Int,
    rowsState: MutableState<List<FriendlyResultRowDto>>,
    index: Int,
    str: String
) {
    val newSets = row.sets.toMutableList()
    // Padding is needed because i can be as high as 4 while row.sets may be shorter. For example,
    // sets ["11:7"] with i = 2 becomes ["11:7", "", str, "", ""] instead of throwing
    // IndexOutOfBoundsException.
    while (newSets.size < 5) newSets.add("")
    newSets[i] = str
    val updated = friendlyResultRows(rowsState).toMutableList()
    // Only the entry at index is replaced, and every other row is kept as it was.
    updated[index] = row.copy(sets = newSets)
    setFriendlyResultRows(rowsState, updated)
}
