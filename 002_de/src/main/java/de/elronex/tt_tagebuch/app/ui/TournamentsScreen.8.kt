/*
 * Renders one internal tournament as a tappable rounded card showing its name and date, styled
 * more prominently when selected and forwarding taps to the caller's onClick.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto

@Composable
internal fun InternalTournamentListCard(
    tournament: InternalTournamentSummaryDto,
    selected: Boolean,
    unknownDateLabel: String,
    onClick: () -> Unit
) {
    // The same shape is passed to clip, border and Surface so that the clipping, the outline and
    // the background all share the same 14 dp corners.
    val shape = RoundedCornerShape(14.dp)
    // The selected state switches the border color, border width, background tint and elevation
    // together.
    val borderColor = if (selected) {
        MaterialTheme.colors.primary
    } else {
        MaterialTheme.colors.onSurface.copy(alpha = 0.15f)
    }
    val bg = if (selected) MaterialTheme.colors.primary.copy(alpha = 0.08f) else MaterialTheme.colors.surface
    // A missing or blank date falls back to the given label
    val dateLine = tournament.date?.takeIf { it.isNotBlank() } ?: unknownDateLabel

    // Clipping before clickable keeps the touch ripple inside the rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(shape)
            .border(if (selected) 2.dp else 1.dp, borderColor, shape)
            .clickable(onClick = onClick),
        shape = shape,
        color = bg,
        elevation = if (selected) 4.dp else 1.dp
    ) {
        // The minimum height keeps the whole card at least TournamentsTouchMin tall, even when the
        // text is short.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = TournamentsTouchMin)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only a null name falls back, so id 7 shows "Turnier #7"; unlike the date, a blank
            // name is shown as it is.
            Text(
                tournament.name ?: "Turnier #${tournament.id}",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                dateLine,
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.72f),
                style = MaterialTheme.typography.caption
            )
        }
    }
}
