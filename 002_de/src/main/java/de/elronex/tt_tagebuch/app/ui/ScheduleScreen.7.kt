/*
 * Builds parts of the schedule screen: a helper that sets the friendly-match creation flag to
 * true, and a lazy-list item that shows the league table. The table is a heading plus a card with
 * a header row, a divider and one row per entry of leagueTable in the current ScheduleState, with
 * labels from scheduleScreenTr by language code and key.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.state.ScheduleState

// Opens the dialog for creating a friendly match.
internal fun openFriendlyCreate(showFriendlyCreate: MutableState<Boolean>) {
    setShowFriendlyCreate(showFriendlyCreate, true)
}

@Composable
internal fun LazyItemScope.leagueTableItem(languageCode: String, scheduleState: State<ScheduleState>) {
    Text(
        scheduleScreenTr(languageCode, "schedule.leagueTable", "Tabelle"),
        modifier = Modifier.padding(top = 12.dp),
        style = MaterialTheme.typography.subtitle1,
        fontWeight = FontWeight.SemiBold,
    )
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), elevation = 1.dp) {
        Column(Modifier.padding(8.dp)) {
            // The header uses the same column sizing as the data rows (min 28dp, weight 1f, min
            // 40dp) so the columns line up, and changing one row's widths means changing the
            // other's.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("#", modifier = Modifier.widthIn(min = 28.dp), fontWeight = FontWeight.Bold)
                Text(scheduleScreenTr(languageCode, "schedule.team", "Team"), modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                Text(scheduleScreenTr(languageCode, "schedule.points", "Pkt"), modifier = Modifier.widthIn(min = 40.dp), fontWeight = FontWeight.Bold)
            }
            Divider()
            // Entries appear in list order with no sorting here, so the rank is the position: the
            // third entry gets idx 2 and shows 3. An empty table shows only the header and
            // divider.
            for ((idx, row) in getScheduleState(scheduleState).leagueTable.withIndex()) {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text("${idx + 1}", modifier = Modifier.widthIn(min = 28.dp))
                    // Only the team column takes the remaining width, and long names wrap to at
                    // most two lines so the rank and points columns keep their place.
                    Text(row.teamName, modifier = Modifier.weight(1f), maxLines = 2)
                    Text(row.tablePoints, modifier = Modifier.widthIn(min = 40.dp))
                }
            }
        }
    }
}
