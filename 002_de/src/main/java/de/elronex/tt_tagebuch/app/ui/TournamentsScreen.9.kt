/*
 * Renders one tournament participation as a title line and a dimmed detail caption, followed by a
 * divider.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationEntryDto

/** Single participation entry row. */
@Composable
internal fun ParticipationRow(tournamentTitle: String, entry: OfficialParticipationEntryDto) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When memberName is null, only the tournament title remains. Blank values are not
        // filtered here, unlike the details below.
        val title = listOfNotNull(entry.memberName, tournamentTitle).joinToString(" · ")
        Text(
            text = title,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.body2
        )
        // A placement of 3 becomes "Pl. 3". A null placement stays null and is dropped below.
        val placementText = entry.placement?.let { "Pl. $it" }
        // Nulls and blank strings are removed before joining, so no stray separators appear. For
        // example, "Herren A", a null date and "Pl. 2" give "Herren A · Pl. 2".
        val details = listOf(
            entry.competitionName,
            entry.date,
            placementText
        )
            .filterNotNull()
            .filter { it.isNotBlank() }
            .joinToString(" · ")
        Text(
            text = details,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
            style = MaterialTheme.typography.caption
        )
    }
    // The divider sits outside the Column, so the caller's layout places it after the padded
    // block.
    Divider()
}
