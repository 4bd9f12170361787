/*
 * Draws two private composables for a match schedule. One is an outlined button used as a scope
 * chip, with a bold label when selected. The other is a full-width clickable card for one match:
 * it decides which teams to highlight, then passes that and the league-column flag to
 * ScheduleMatchCardContent.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Card
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

@Composable
private fun ScheduleScopeChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selection changes only the label's font weight; the button looks the same otherwise.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.heightIn(min = 40.dp),
    ) {
        Text(
            text = label,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}

@Composable
private fun ScheduleMatchCard(
    dto: ScheduleMatchDto,
    highlightClubName: String,
    showLeagueColumn: Boolean,
    onClick: () -> Unit,
) {
    // A team is highlighted when its name contains the (non-blank) club name.
    val homeHighlighted =
        highlightClubName.isNotBlank() && dto.homeTeam?.name?.contains(highlightClubName) == true
    // A missing guest team or name yields false through `== true`. The match is case-sensitive, so
    // club "TTC" highlights "TTC Berg II" but not "ttc Berg".
    val guestHighlighted =
        highlightClubName.isNotBlank() && dto.guestTeam?.name?.contains(highlightClubName) == true
    // The click modifier covers the whole card, so any tap on it calls onClick.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        elevation = 1.dp,
    ) {
        ScheduleMatchCardContent(dto, homeHighlighted, guestHighlighted, showLeagueColumn)
    }

}
