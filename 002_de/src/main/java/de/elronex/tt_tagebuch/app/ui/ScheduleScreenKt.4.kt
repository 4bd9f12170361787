/*
 * Renders one schedule match as a clickable full-width card: it first checks whether the home or
 * guest team name contains the highlight club name, then hands both flags, the match and the
 * league-column flag to ScheduleMatchCard inside the card.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

@Composable
internal fun ScheduleMatchCard(
    match: ScheduleMatchDto,
    highlightClubName: String,
    showLeagueColumn: Boolean,
    onClick: () -> Unit,
) {
    // A blank highlight name turns highlighting off; otherwise a case-sensitive substring match
    // counts, so "TTC" flags "TTC Nord II". A null team or name gives false.
    val homeH = highlightClubName.isNotBlank() && match.homeTeam?.name?.contains(highlightClubName) == true
    val guestH = highlightClubName.isNotBlank() && match.guestTeam?.name?.contains(highlightClubName) == true
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        elevation = 1.dp,
    ) {
        ScheduleMatchCard(match, homeH, guestH, showLeagueColumn)
    }
}

@Composable
private fun scheduleMatchCardContent(
    match: ScheduleMatchDto,
    homeClubHighlighted: Boolean,
    guestClubHighlighted: Boolean,
    showLeagueColumn: Boolean,
) {
}
