/*
 * Renders the scrollable body of a friendly-match result dialog from two shared states, the row
 * list and an optional error message. Each row is wrapped in a card and handed to
 * FriendlyResultRowEditor together with the same states and both callbacks, so any value that
 * editor writes into them makes this content recompose.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

// Body of the friendly-result dialog: team names, score, optional error text and one card per result row.
@Composable
internal fun FriendlyResultDialogContent(
    match: ScheduleMatchDto,
    score: Pair<Int, Int>,
    errorState: MutableState<String?>,
    rowsState: MutableState<List<FriendlyResultRowDto>>,
    onSave: (FriendlyMatchSaveBody) -> Unit,
    body: (Boolean) -> FriendlyMatchSaveBody,
) {
    // Reading rowsState.value here makes this composable recompose whenever the list is replaced.
    val rows = rowsState.value
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // A missing team shows as "?", so a null guest team gives "Home : ?".
        Text("${match.homeTeam?.name ?: "?"} : ${match.guestTeam?.name ?: "?"}")
        Text("Spielstand: ${score.first}:${score.second}", fontWeight = FontWeight.SemiBold)
        // Copying the value to a local lets the null check smart-cast it; a null error shows no
        // text.
        val error = errorState.value
        if (error != null) {
            Text(error, color = MaterialTheme.colors.error)
        }
        rows.forEachIndexed { index, row ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                elevation = 1.dp
            ) {
                // The row's index in the list is passed in, presumably so the editor can locate
                // that row within rowsState.
                FriendlyResultRowEditor(index, row, match, rowsState, onSave, body, errorState)
            }
        }
    }

}
