/*
 * Renders one schedule match as a vertical Compose layout, formatting the date through
 * TrainingStatsDerived and using placeholders for a missing time, team name or result. Callers
 * supply the highlight and league-visibility flags.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

// Card body for one scheduled match: date and time, the pairing (highlighted
// when a team matches), the optional league name and the result.
@Composable
internal fun ScheduleMatchCard(
    match: ScheduleMatchDto,
    homeH: Boolean,
    guestH: Boolean,
    showLeagueColumn: Boolean,
) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                TrainingStatsDerived.formatDateGerman(match.date),
                fontWeight = FontWeight.SemiBold,
            )
            // take(5) keeps the first five characters, so "19:30:00" shows as "19:30"; a null time
            // shows a dash.
            Text(
                match.time?.take(5) ?: "—",
                style = MaterialTheme.typography.caption,
            )
        }
        // A missing team name becomes "?", giving for example "TTC A : ?". The pairing is drawn in
        // the primary colour when either flag is true.
        Text(
            "${match.homeTeam?.name ?: "?"} : ${match.guestTeam?.name ?: "?"}",
            color = if (homeH || guestH) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
        )
        if (showLeagueColumn) {
            // A null league name produces an empty Text rather than skipping the element.
            Text(
                match.leagueDetails?.name.orEmpty(),
                style = MaterialTheme.typography.caption,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Only completed matches show the points as home:guest, for example "9:3". Other
            // matches show a dash at half alpha.
            if (match.isCompleted) {
                Text(
                    "${match.homeMatchPoints}:${match.guestMatchPoints}",
                    fontWeight = FontWeight.Bold,
                )
            } else {
                Text(
                    "—",
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                )
            }
        }
    }
}
