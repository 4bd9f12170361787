/*
 * Draws parts of a schedule screen with Jetpack Compose: a league table read from the schedule
 * state, a games section header, an empty-games message and a match title. It also has helpers
 * that key match items by id and clear the selected match. Labels come from scheduleTr, which is
 * given a key and a fallback text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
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
import de.elronex.tt_tagebuch.shared.api.models.LeagueTableRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

@Composable
private fun scheduleColumnContent(s: String, state: State<ScheduleState>) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The rank and points columns use the same minimum widths here as in the data rows
            // below, so the header lines up with every row.
            Text("#", modifier = Modifier.widthIn(min = 28.dp), fontWeight = FontWeight.Bold)
            // Weight 1 gives the team column all the row width left over after the fixed-minimum
            // rank and points columns.
            Text(scheduleTr(s, "schedule.team", "Team"), modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text(scheduleTr(s, "schedule.points", "Pkt"), modifier = Modifier.widthIn(min = 40.dp), fontWeight = FontWeight.Bold)
        }
        Divider()
        // The table is read through scheduleStateOf on every recomposition, and rows keep the
        // list's order.
        scheduleStateOf(state).leagueTable.forEachIndexed { index: Int, dto: LeagueTableRowDto ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The rank comes from the list position, not from the row data: the first row
                // shows 1, the fifth shows 5.
                Text("${index + 1}", modifier = Modifier.widthIn(min = 28.dp))
                Text(dto.teamName, modifier = Modifier.weight(1f), maxLines = 2)
                Text(dto.tablePoints, modifier = Modifier.widthIn(min = 40.dp))
            }
        }
    }
}

@Composable
private fun LazyItemScope.gamesHeader(s: String) {
    Text(scheduleTr(s, "schedule.games", "Spiele"), modifier = Modifier.padding(top = 12.dp), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.subtitle1)
}

@Composable
private fun LazyItemScope.noGamesText(s: String) {
    Text(scheduleTr(s, "schedule.noGames", "Keine Spiele"), modifier = Modifier.padding(top = 8.dp))
}

/**
 * Returns the match id typed as Any, the type that Compose lazy item keys take.
 */
private fun matchKey(it: ScheduleMatchDto): Any = it.id

@Composable
private fun matchTitle(dto: ScheduleMatchDto) {
    // A missing team shows as "?". For example, a null guest team gives "Home : ?".
    Text(
        "${dto.homeTeam?.name ?: "?"} : ${dto.guestTeam?.name ?: "?"}"
    )
}

/**
 * Clears the selection by passing null to selectMatch.
 */
private fun clearSelection(state: MutableState<ScheduleMatchDto?>) = selectMatch(state, null)
