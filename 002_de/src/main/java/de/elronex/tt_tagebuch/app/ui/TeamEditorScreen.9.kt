/*
 * Shows the lineup tab of the team editor as one vertically scrolling column: a header card, a
 * half-season switch with a reload button, the numbered current lineup with move and remove
 * buttons, the groups of matching members not yet in it, and a closing note. Data comes in through
 * parameters and goes back only through callbacks: onHalfChange, onReload and onPersist. The only
 * local state is orderedState, a list built from lineupRows. The move, remove and add helpers
 * receive it together with onPersist. Every button that edits the lineup is disabled unless
 * canWrite is true and saving is false.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem

// Lineup tab of the team editor: the current lineup of the selected half-season
// and the list of matching members that are not yet in it.
@Composable
internal fun TeamLineupBoardPanel(
    t: (String, String) -> String,
    context: Context,
    canWrite: Boolean,
    team: ClubTeamDto,
    seasonLabel: String,
    members: List<Member>,
    lineupHalf: String,
    onHalfChange: (String) -> Unit,
    loading: Boolean,
    saving: Boolean,
    lineupRows: List<ClubTeamLineupRowDto>,
    onPersist: (List<TeamLineupAssignmentItem>) -> Unit,
    onReload: () -> Unit,
) {
    // tAge and tGender are derived from team only, so keying the groups below on team is enough to
    // rebuild them when either would change.
    val tAge = TeamEditorLineupLogic.configuredTeamAgeGroup(team.teamAgeGroup, team.league?.name)
    val tGender = TeamEditorLineupLogic.configuredTeamGender(team.teamGender, team.league?.name)
    val groups = remember(seasonLabel, members, team) {
        TeamEditorLineupLogic.buildLineupGroups(
            members,
            tAge,
            tGender,
            seasonLabel,
            t("members.adults", "Erwachsene"),
            t("unknown", "Unbekannt"),
        )
    }

    // Rows without an embedded member are resolved against the member list; unresolved rows are dropped.
    val orderedState = remember(lineupRows, members, lineupHalf) {
        // The list is kept in remember, keyed on lineupRows, members and lineupHalf, so any change
        // to those keys discards local reordering and rebuilds the list. For example, rows at
        // positions 3, 1, 2 become 1, 2, 3, and a row whose memberId matches no member is skipped.
        // The list can therefore be shorter than lineupRows.
        mutableStateOf(
            lineupRows.sortedBy { it.position }.mapNotNull { row ->
                row.member ?: members.firstOrNull { it.id == row.memberId }
            },
        )
    }
    // Reading through the delegate subscribes this composable to the state, so a new list value
    // redraws the rows and the counts below.
    val ordered by orderedState
    // The same id set filters each group further down, so a member shown in the lineup never also
    // appears as available.
    val selectedIds = ordered.map { it.id }.toSet()
    // Sums the group members that are not in the lineup. For example, groups of 3 and 2 members
    // with 2 of them already in the lineup give 3.
    val availableCount = remember(groups, ordered) {
        val ids = ordered.map { it.id }.toSet()
        groups.sumOf { group -> group.members.count { it.member.id !in ids } }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = MaterialTheme.colors.surface,
            elevation = 1.dp,
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(t("teamManagement.lineup", "Meldungen"), fontWeight = FontWeight.SemiBold)
                if (!canWrite) {
                    Text(t("teamManagement.readOnly", "Nur Lesezugriff"), style = MaterialTheme.typography.caption)
                }
            }
        }

        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(t("common.period", "Halbserie"), modifier = Modifier.align(Alignment.CenterVertically))
            // The button for the half already shown is disabled, and both are disabled while
            // saving. If lineupHalf matches neither value, both stay enabled.
            listOf("first_half" to "VR", "second_half" to "RR").forEach { (value, label) ->
                Button(
                    onClick = { onHalfChange(value) },
                    enabled = !saving && lineupHalf != value,
                ) { Text(label) }
            }
            // Reload is blocked only while loading, not while saving.
            TextButton(onClick = onReload, enabled = !loading) {
                Text(t("common.reload", "Neu laden"))
            }
        }

        if (loading) {
            // The spinner is drawn above the list and does not hide it, so rows from before the
            // reload stay visible until new data arrives.
            CircularProgressIndicator(modifier = Modifier.padding(8.dp))
        }

        // The count is the size of the resolved list, not of lineupRows, so dropped rows are not
        // counted.
        Text(
            "${t("teamManagement.selectedLineup", "Aktuelle Meldung")} (${ordered.size})",
            fontWeight = FontWeight.SemiBold,
        )

        if (ordered.isEmpty()) {
            Text(t("teamManagement.lineupEmpty", "Noch niemand gemeldet."))
        } else {
            // The helpers receive the 0-based index into ordered, not the 1-based number shown.
            ordered.forEachIndexed { index, member ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shown numbers and persisted positions are 1-based.
                    Text(
                        "${index + 1}. ${member.firstName} ${member.lastName} (" +
                            "${TeamEditorLineupLogic.lineupRatingLabel(member)})",
                    )
                    // Up is disabled at index 0 and down at the last index, so with a single entry
                    // only removal stays possible.
                    Row {
                        // Moves the entry one place up unless the new order breaks the QTTR gap rule.
                        TextButton(
                            onClick = { moveUp(orderedState, onPersist, index, context, t) },
                            enabled = canWrite && !saving && index > 0,
                        ) { Text("\u2191") }
                        // Moves the entry one place down, with the same gap rule.
                        TextButton(
                            onClick = { moveDown(orderedState, onPersist, index, context, t) },
                            enabled = canWrite && !saving && index < ordered.lastIndex,
                        ) { Text("\u2193") }
                        // Removing renumbers the remaining entries, so persisted positions never
                        // have gaps.
                        TextButton(
                            onClick = { removeLineupEntry(orderedState, onPersist, index) },
                            enabled = canWrite && !saving,
                        ) { Text("\u2715") }
                    }
                }
            }
        }

        Divider()

        Text(
            "${t("teamManagement.availableLineupMembers", "Weitere Spieler")} ($availableCount)",
            fontWeight = FontWeight.SemiBold,
        )

        // These two messages never appear together. The second shows only when groups exist but
        // every member in them is already in the lineup.
        if (groups.isEmpty()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = MaterialTheme.colors.surface,
                elevation = 0.dp,
            ) {
                Text(
                    t("teamManagement.noLineupMembers", "Keine passenden Mitglieder gefunden."),
                    modifier = Modifier.padding(10.dp),
                )
            }
        } else if (availableCount == 0) {
            Text(
                t(
                    "mobile.teamLineupAllInLineup",
                    "Alle passenden Spieler sind bereits in der Meldung \u2013 oder es gibt keine weiteren passenden Mitglieder.",
                ),
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.82f),
                style = MaterialTheme.typography.caption,
            )
        }

        // A group whose members are all in the lineup is skipped together with its label, so no
        // empty headings appear.
        groups.forEach { group ->
            val available = group.members.filter { it.member.id !in selectedIds }
            if (available.isNotEmpty()) {
                Text(
                    group.label,
                    modifier = Modifier.padding(top = 4.dp),
                    fontWeight = FontWeight.Medium,
                )
                available.forEach { display ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weight 1 gives the text all the width left over, which keeps the add
                        // button at the right edge.
                        Column(modifier = Modifier.weight(1f)) {
                            Text("${display.member.firstName} ${display.member.lastName}")
                            // The three labels come from the group entry itself and are joined
                            // with middle dots.
                            Text(
                                "${display.memberAgeGroupLabel} \u00b7 ${display.lineupRatingLabel} \u00b7 ${display.eligibilityLabel}",
                                style = MaterialTheme.typography.caption,
                            )
                        }
                        // Appends at the end unless the gap rule refuses it. A duplicate is not
                        // possible, because selected members are filtered out of this list.
                        OutlinedButton(
                            onClick = { addMemberToLineup(display, context, onPersist, orderedState, t) },
                            enabled = canWrite && !saving,
                        ) { Text(t("common.add", "Hinzuf\u00fcgen")) }
                    }
                }
            }
        }

        Divider()

        // The note is always rendered at the end of the column, whether data is loading, saving or
        // empty.
        Card(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = MaterialTheme.colors.surface,
            elevation = 0.dp,
        ) {
            Text(
                t("teamManagement.lineupSyncNote", "Hinweis: Die Meldung in myTischtennis muss von Ihnen selbst direkt gepflegt werden."),
                modifier = Modifier.padding(10.dp),
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
