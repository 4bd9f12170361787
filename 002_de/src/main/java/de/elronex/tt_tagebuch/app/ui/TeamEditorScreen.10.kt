/*
 * Builds the lineup editor's text blocks and applies the reorder and remove actions to a team
 * lineup held in a Compose MutableState of members. Each action copies the current list, changes
 * the copy, writes it back to the state and then hands the whole list to onPersist as member ids,
 * with positions taken from the list order. Moves are first checked by
 * TeamEditorLineupLogic.lineupGapViolationMessage. If that returns a message, it is shown as a
 * long Toast and neither the state nor persistence is touched. Removal runs without that check,
 * and every text goes through tr with a key and a German fallback.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem

/**
 * Shown in place of the lineup when no member is eligible, with both texts resolved through tr
 * using their German fallbacks.
 */
@Composable
private fun NoEligibleContent(tr: (String, String) -> String) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            tr("mobile.teamLineupNoEligibleTitle", "Keine meldefähigen Spieler"),
            fontWeight = FontWeight.Medium,
        )
        Text(
            tr(
                "mobile.teamLineupNoEligibleBody",
                "Es werden nur aktive Vereinsmitglieder angezeigt, die zur Alters-/Geschlechtsklasse dieser Mannschaft passen (Geburtsdatum, ggf. Erwachsenen-Freigabe bei Jugendlichen in Erwachsenen-Mannschaften).",
            ),
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.82f),
        )
    }
}

@Composable
private fun LineupIntro(tr: (String, String) -> String, canWrite: Boolean) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            tr("mobile.teamLineupIntroTitle", "Mannschaftsmeldung"),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.subtitle1,
        )
        Text(
            tr(
                "mobile.teamLineupIntroBody",
                "Spieler unten unter „Weitere Spieler“ mit Hinzufügen in die Meldung übernehmen. Reihenfolge mit ↑/↓ ändern, mit − wieder entfernen. Änderungen werden gespeichert.",
            ),
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.85f),
        )
        // Only read-only users get this extra error-colored notice; the intro texts above appear
        // either way.
        if (!canWrite) {
            Text(
                tr("mobile.teamLineupReadOnly", "Nur Lesezugriff: Meldung kann nicht geändert werden."),
                style = MaterialTheme.typography.caption,
                color = MaterialTheme.colors.error,
            )
        }
    }
}

private fun selectHalf(onHalfChange: (String) -> Unit, v: String) {
    onHalfChange(v)
}

@Composable
private fun RowScope.buttonLabel(label: String) {
    Text(label)
}

@Composable
private fun RowScope.refreshLabel(tr: (String, String) -> String) {
    Text(tr("teamManagement.refreshStats", "Aktualisieren"))
}

// Positions in the persisted lineup are 1-based.
internal fun moveUp(
    orderedDelegate: MutableState<List<Member>>,
    onPersist: (List<TeamLineupAssignmentItem>) -> Unit,
    index: Int,
    context: Context,
    tr: (String, String) -> String,
) {
    // The first entry cannot move up. Example: index 2 in [A, B, C] yields [A, C, B], which is
    // persisted as C at 2 and B at 3.
    if (index <= 0) return
    val next = orderedDelegate.value.toMutableList()
    next.swap(index, index - 1)
    // The check runs on the whole candidate list, and the lambda only formats the warning from the
    // two values it is given; a returned message aborts before the state is written.
    TeamEditorLineupLogic.lineupGapViolationMessage(next) { hi, lo ->
        tr(
            "mobile.lineupGapWarn",
            "QTTR-Abstand >30: $hi über $lo",
        )
    }?.let { w ->
        Toast.makeText(context, w, Toast.LENGTH_LONG).show()
        return
    }
    orderedDelegate.value = next
    onPersist(next.mapIndexed { i, mm -> TeamLineupAssignmentItem(mm.id, i + 1) })
}

internal fun moveDown(
    orderedDelegate: MutableState<List<Member>>,
    onPersist: (List<TeamLineupAssignmentItem>) -> Unit,
    index: Int,
    context: Context,
    tr: (String, String) -> String,
) {
    // Also returns for the last entry and, since lastIndex is -1 on an empty list, for any index
    // on an empty lineup.
    if (index >= orderedDelegate.value.lastIndex) return
    val next = orderedDelegate.value.toMutableList()
    next.swap(index, index + 1)
    TeamEditorLineupLogic.lineupGapViolationMessage(next) { hi, lo ->
        tr(
            "mobile.lineupGapWarn",
            "QTTR-Abstand >30: $hi über $lo",
        )
    }?.let { w ->
        Toast.makeText(context, w, Toast.LENGTH_LONG).show()
        return
    }
    orderedDelegate.value = next
    onPersist(next.mapIndexed { i, mm -> TeamLineupAssignmentItem(mm.id, i + 1) })
}

internal fun removeLineupEntry(
    orderedDelegate: MutableState<List<Member>>,
    onPersist: (List<TeamLineupAssignmentItem>) -> Unit,
    index: Int,
) {
    // index must lie within the list, or removeAt throws; the remaining members close the gap and
    // are renumbered from 1.
    val next = orderedDelegate.value.toMutableList()
    next.removeAt(index)
    orderedDelegate.value = next
    onPersist(next.mapIndexed { i, mm -> TeamLineupAssignmentItem(mm.id, i + 1) })
}
