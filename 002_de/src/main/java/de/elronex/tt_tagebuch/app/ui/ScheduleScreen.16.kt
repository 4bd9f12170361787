/*
 * Renders one editable game of a friendly match result and writes edits back into the shared rows
 * state. Each keystroke replaces the entry at index in rows with a copy of the row carrying the
 * changed set list. The button instead normalizes the row against match.winningSets, stores the
 * normalized row and passes onSave a body built from body(false) with recomputed match points and
 * the full row list. Invalid sets are reported only through error.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

/*
 * One game of the friendly result dialog: its title, the player names,
 * up to five set inputs and a button that validates and saves the game.
 */
@Composable
internal fun FriendlyResultRowEditor(
    index: Int,
    row: FriendlyResultRowDto,
    match: ScheduleMatchDto,
    rows: MutableState<List<FriendlyResultRowDto>>,
    onSave: (FriendlyMatchSaveBody) -> Unit,
    body: (Boolean) -> FriendlyMatchSaveBody,
    error: MutableState<String?>,
) {
    Column(Modifier.padding(8.dp)) {
        // index is zero-based, so the first game shows as 1; only the type "double" reads as
        // Doppel, any other value as Einzel.
        Text("${index + 1}. ${if (row.type == "double") "Doppel" else "Einzel"}", fontWeight = FontWeight.SemiBold)
        Text("${row.homeName} : ${row.guestName}", style = MaterialTheme.typography.caption)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Recomputed on every recomposition from the current row, so the locked inputs follow
            // the entered sets.
            val state = friendlyRowState(row, match.winningSets)
            // Five inputs are always drawn, whatever match.winningSets is.
            for (setIndex in 0 until 5) {
                // Inputs after the set index reported by friendlyRowState are disabled
                val locked = if (state.second != null) setIndex > state.second!! else false
                OutlinedTextField(
                    value = row.sets.getOrNull(setIndex) ?: "",
                    onValueChange = { value ->
                        val nextSets = row.sets.toMutableList()
                        while (nextSets.size < 5) {
                            // Padding to five keeps the assignment below in range; for example,
                            // with sets ["11", "9"], typing into the fourth field pads the list to
                            // five entries and then sets index 3.
                            nextSets.add("")
                        }
                        nextSets[setIndex] = value
                        val nextRows = rows.value.toMutableList()
                        nextRows[index] = row.copy(sets = nextSets)
                        rows.value = nextRows
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !locked,
                    label = { Text((setIndex + 1).toString()) },
                    singleLine = true,
                )
            }
        }
        OutlinedButton(
            onClick = {
                val normalized = normalizeFriendlyRow(row, match.winningSets)
                if (normalized == null) {
                    // The row and rows stay unchanged and onSave is not called.
                    error.value = "Bitte g\u00fcltige S\u00e4tze eingeben."
                } else {
                    error.value = null
                    // The normalized row goes into the list before scoring, so the match points
                    // and resultDetails are computed from the same normalized sets.
                    val nextRows = rows.value.toMutableList()
                    nextRows[index] = normalized
                    rows.value = nextRows
                    // The first value of friendlyScore becomes the home points and the second
                    // becomes the guest points.
                    onSave(
                        body(false).copy(
                            homeMatchPoints = friendlyScore(nextRows, match.winningSets).first,
                            guestMatchPoints = friendlyScore(nextRows, match.winningSets).second,
                            resultDetails = nextRows,
                        )
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(if (row.completed) "Gespeichert / abgeschlossen" else "Satz speichern")
        }
    }
}
