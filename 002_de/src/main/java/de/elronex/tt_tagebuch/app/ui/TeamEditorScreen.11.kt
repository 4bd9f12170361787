/*
 * Helpers for the team editor screen: adding a member to the lineup behind a QTTR gap check, a
 * static planning info panel, and a documents section for the "code_list" and "pin_list" types.
 * Every text goes through t with a key and a German default. addMemberToLineup writes the shared
 * ordered state and then hands 1-based positions to onPersist. TeamDocumentsSection picks the
 * newest document of each type through latestDocument before passing it on.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem

/**
 * Exchanges two elements in place. Both indices must be in range or get throws; i == j leaves the
 * list unchanged.
 */
internal fun <T> MutableList<T>.swap(i: Int, j: Int) {
    val t = get(i)
    set(i, get(j))
    set(j, t)
}

/**
 * The member is appended at the end, and the whole resulting lineup is checked. A non-null warning
 * aborts with a long toast, leaving ordered unchanged and onPersist uncalled.
 */
internal fun addMemberToLineup(
    row: TeamEditorLineupLogic.MemberDisplay,
    context: Context,
    onPersist: (List<TeamLineupAssignmentItem>) -> Unit,
    ordered: MutableState<List<Member>>,
    t: (String, String) -> String,
) {
    // QTTR-Abstand prüfen, bevor die Aufstellung übernommen wird.
    val next = ordered.value + row.member
    // The lambda gets the higher- and lower-placed values that broke the gap and only builds the
    // warning text.
    val warn = TeamEditorLineupLogic.lineupGapViolationMessage(next) { hi, lo ->
        t("mobile.lineupGapWarn", "QTTR-Abstand >30: $hi über $lo")
    }
    if (warn != null) {
        Toast.makeText(context, warn, Toast.LENGTH_LONG).show()
        return
    }
    // The state is replaced before persisting, so the screen shows the new order whatever
    // onPersist does.
    ordered.value = next
    // Positions are 1-based list order; with three members they are 1, 2 and 3.
    onPersist(next.mapIndexed { idx, m ->
        TeamLineupAssignmentItem(m.id, idx + 1)
    })
}

@Composable
private fun RowScope.AddToLineupLabel(
    t: (String, String) -> String,
) {
    Text(t("mobile.teamLineupAddToLineup", "Hinzufügen"))
}

@Composable
private fun TeamPlanningInfo(t: (String, String) -> String) {
    Column(
        Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            t("mobile.teamPlanningTitle", "Mannschafts-Planung"),
            fontWeight = FontWeight.Medium,
        )
        Text(
            t(
                "mobile.teamPlanningBody",
                "Die übergreifende Planung (Pool „Möchte spielen“, mehrere Mannschaften) findest du in der Team-Verwaltung unter dem Reiter „Planung“. Hier pflegst du die Meldung nur für diese eine Mannschaft.",
            ),
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.82f),
        )
    }
}

@Composable
internal fun TeamDocumentsSection(
    t: (String, String) -> String,
    canWrite: Boolean,
    team: ClubTeamDto,
    documents: List<TeamDocumentDto>,
    loading: Boolean,
    parsingId: Int?,
    onPickUpload: (String) -> Unit,
    onParse: (TeamDocumentDto) -> Unit,
    onOpen: (TeamDocumentDto) -> Unit,
) {
    Column(
        Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The spinner is added above the cards and does not hide them, so both cards render while
        // loading.
        if (loading) {
            CircularProgressIndicator()
        }
        // The upload callback fixes the type string, so each card uploads only to its own document
        // type.
        DocCard(
            t("teamManagement.codeList", "Meldeliste"),
            latestDocument(documents, "code_list"),
            canWrite,
            parsingId,
            { onPickUpload("code_list") },
            onParse,
            onOpen,
            t,
        )
        DocCard(
            t("teamManagement.pinList", "PIN-Liste"),
            latestDocument(documents, "pin_list"),
            canWrite,
            parsingId,
            { onPickUpload("pin_list") },
            onParse,
            onOpen,
            t,
        )
    }
}

/** Neuestes Dokument des Typs (höchste id) oder null. */
private fun latestDocument(
    documents: List<TeamDocumentDto>,
    type: String,
): TeamDocumentDto? {
    // Returns null if no document has that type. For example, code_list documents with ids 4 and 9
    // yield the one with id 9.
    return documents.filter { it.documentType == type }.maxByOrNull { it.id }
}
