/*
 * Renders one member as a clickable, full-width "Last, First" text line; the selected member gets
 * a check mark and semibold text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.Member

/** One member to pick, "Last, First"; the picked one is bold and marked. */
@Composable
internal fun MemberPickerRow(member: Member, selectedId: Int?, onPick: (Int) -> Unit) {
    // A null selectedId matches no member, so nothing is marked.
    val selected = member.id == selectedId
    Text(
        (if (selected) "✓ " else "") + "${member.lastName}, ${member.firstName}",
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        modifier = Modifier.fillMaxWidth().clickable { onPick(member.id) }.padding(vertical = 10.dp),
    )
}
