/*
 * Renders one official tournament as a full-width column with vertical padding. The title is in
 * medium weight, or "#id" when the title is null. The event date appears beneath it as a caption
 * only when present.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto

/** One imported official tournament of the hub list: title and date. */
@Composable
fun officialTournamentRow(ot: OfficialTournamentListRowDto) {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        // Only a null title falls back to the id, so an empty title shows as empty text.
        Text(ot.title ?: "#${ot.id}", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.body2)
        ot.eventDate?.let { Text(it, style = MaterialTheme.typography.caption) }
    }
}
