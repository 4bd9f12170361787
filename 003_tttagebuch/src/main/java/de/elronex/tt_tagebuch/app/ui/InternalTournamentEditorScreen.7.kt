/*
 * Renders an editor tab where the user sets a tournament's mode and group-phase values, triggers
 * group actions on the server, and views a read-only summary of the groups. Form values live in
 * local Compose state seeded from the detail DTO. Each button launches a coroutine on the caller's
 * scope that calls one TournamentsApi method, then calls onReload on success or onError with the
 * exception text on failure. The group summary is drawn from the raw groupsJson element, so it
 * shows whatever the caller last passed in.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.SetTournamentModusBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupsBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Draws the tournament editor's flow tab: the mode and group-phase settings, the group
// actions, and the overview tables of groups and their participants.
@Composable
internal fun TournamentEditorFlowTab(
    clubId: Int,
    tournamentId: Int,
    detail: InternalTournamentDetailDto,
    groupsJson: JsonElement?,
    tr: (String, String) -> String,
    api: TournamentsApi,
    scope: CoroutineScope,
    onReload: () -> Unit,
    onError: (String) -> Unit,
) {
    // True only for the exact type string "groups"; any other value, null included, starts the
    // switch off.
    val modeGroups = detail.type == "groups"
    // Keyed on id and type: a reload that changes the stored mode resets the switch, while an
    // unsaved toggle survives recompositions that keep both keys.
    val groupPhaseOn = remember(detail.id, detail.type) { mutableStateOf(modeGroups) }
    // Keyed only on id, so a reload of the same tournament keeps the user's edited text. A null or
    // non-positive count shows as 1, e.g. 0 -> "1", null -> "1", 4 -> "4".
    val numberOfGroupsText = remember(detail.id) {
        mutableStateOf(((detail.numberOfGroups ?: 0).takeIf { it > 0 } ?: 1).toString())
    }
    // A null advancingPerGroup shows as "1"; unlike the group count, 0 is kept and shows as "0".
    val advancingText = remember(detail.id) {
        mutableStateOf((detail.advancingPerGroup ?: 1).toString())
    }
    // Starts with the number of groups entered above
    val classPerGroupText = remember { mutableStateOf(numberOfGroupsText.value) }
    // Lets the whole tab scroll once the group tables grow taller than the screen.
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each tr call passes a key and the German text used as its fallback.
        Text(tr("tournaments.tournamentMode", "Turniermodus"), fontWeight = FontWeight.SemiBold)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(tr("tournaments.groupPhase", "Gruppenphase"))
            Switch(
                checked = groupPhaseOn.value,
                onCheckedChange = { groupPhaseOn.value = it },
            )
        }
        // Keeps digits only and at most two of them, so the text is empty or a number from 0 to
        // 99; pasting "1a2b3" leaves "12".
        OutlinedTextField(
            value = numberOfGroupsText.value,
            onValueChange = { numberOfGroupsText.value = it.filter { ch -> ch.isDigit() }.take(2) },
            label = { Text(tr("tournaments.numberOfGroups", "Anzahl der Gruppen")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Same two-digit filter as the group count, so advancing can also be empty or 0..99.
        OutlinedTextField(
            value = advancingText.value,
            onValueChange = { advancingText.value = it.filter { ch -> ch.isDigit() }.take(2) },
            label = { Text(tr("tournaments.advancingPerGroup", "Wie viele Spieler kommen weiter?")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The fields are read only when pressed, so edits since the last save are what gets sent.
        Button(
            onClick = {
                scope.launch {
                    // Empty text falls back to 1, e.g. groups "" and advancing "3" send g=1, a=3;
                    // "0" is sent as 0.
                    val g = numberOfGroupsText.value.toIntOrNull() ?: 1
                    val a = advancingText.value.toIntOrNull() ?: 1
                    // The switch picks one of two mode strings; off always sends "knockout".
                    val mode = if (groupPhaseOn.value) "groups" else "knockout"
                    // runCatching turns an exception from the request into a failure; onError gets
                    // its message, or its toString when the message is null.
                    runCatching { api.setModus(
                        SetTournamentModusBody(clubId, tournamentId, mode, g, a),
                    ) }
                        .onSuccess { onReload() }
                        .onFailure { onError(it.message ?: it.toString()) }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(tr("tournaments.saveTournamentMode", "Turniermodus speichern"))
        }
        Divider(Modifier.padding(vertical = 8.dp))
        Text(
            tr("mobile.tournamentGroupActions", "Gruppen-Aktionen"),
            fontWeight = FontWeight.SemiBold,
        )
        // Seeded once from the group-count text and not keyed, so it keeps its own value
        // afterwards; same two-digit filter as above.
        OutlinedTextField(
            value = classPerGroupText.value,
            onValueChange = { classPerGroupText.value = it.filter { ch -> ch.isDigit() }.take(2) },
            label = { Text(tr("tournaments.classesPerGroup", "Klassen pro Gruppe")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = {
                    scope.launch {
                        // Empty text sends 1 class per group.
                        val per = classPerGroupText.value.toIntOrNull() ?: 1
                        // createEmptyGroups receives only the per-group count besides the ids; the
                        // result is seen only through the reload.
                        runCatching { api.createEmptyGroups(TournamentCreateGroupsBody(clubId, tournamentId, per)) }
                            .onSuccess { onReload() }
                            .onFailure { onError(it.message ?: it.toString()) }
                    }
                },
            ) {
                Text(tr("tournaments.generateGroups", "Gruppen erstellen"))
            }
            TextButton(
                onClick = {
                    scope.launch {
                        // This button calls fillGroups with just the club and tournament ids.
                        runCatching { api.fillGroups(TournamentClubTournamentBody(clubId, tournamentId)) }
                            .onSuccess { onReload() }
                            .onFailure { onError(it.message ?: it.toString()) }
                    }
                },
            ) {
                Text(tr("tournaments.shuffleGroups", "Spieler neu verteilen"))
            }
        }
        TextButton(
            onClick = {
                scope.launch {
                    // Sends the same fillGroups request, with the same body, as the shuffle button
                    // above.
                    runCatching { api.fillGroups(TournamentClubTournamentBody(clubId, tournamentId)) }
                        .onSuccess { onReload() }
                        .onFailure { onError(it.message ?: it.toString()) }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(tr("tournaments.createParticipants", "Teilnehmerliste erstellen"))
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = {
                    scope.launch {
                        // The body built here sets only rankingSystem, to "lk", for this button
                        // labelled ELO.
                        runCatching { api.updateTournament(
                            clubId,
                            tournamentId,
                            UpdateTournamentMetaBody(rankingSystem = "lk"),
                        ) }
                            .onSuccess { onReload() }
                            .onFailure { onError(it.message ?: it.toString()) }
                    }
                },
            ) {
                Text(tr("tournaments.sortByElo", "Sortieren nach ELO"))
            }
            TextButton(
                onClick = {
                    scope.launch {
                        // Same update call as the previous button, with rankingSystem "name".
                        runCatching { api.updateTournament(
                            clubId,
                            tournamentId,
                            UpdateTournamentMetaBody(rankingSystem = "name"),
                        ) }
                            .onSuccess { onReload() }
                            .onFailure { onError(it.message ?: it.toString()) }
                    }
                },
            ) {
                Text(tr("tournaments.sortByName", "Sortieren nach Name"))
            }
        }
        Text(
            tr("mobile.tournamentGroupsPreview", "Gruppen-Daten (Überblick)"),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
            style = MaterialTheme.typography.caption,
        )
        // Only a JSON array is drawn as tables; null shows a dash, and any other JSON element
        // shows just the "loaded" label without its content.
        when (val g = groupsJson) {
            is JsonArray -> {
                if (g.isEmpty()) {
                    Text(tr("mobile.noGroups", "Keine Gruppen vorhanden"))
                } else {
                    // jsonObject throws for an element that is not a JSON object, so each array
                    // item must be an object; the same holds for each participant below.
                    g.forEach { item ->
                        val obj = item.jsonObject
                        // A missing, non-numeric or JSON-null classId becomes null and is shown as
                        // "—"; jsonPrimitive throws if the value is itself an object or array.
                        val classId = obj["classId"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()
                        // A missing or non-numeric groupNumber shows as 0, e.g. "— — Gruppe 0"
                        // when both fields are absent.
                        val groupNo = obj["groupNumber"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: 0
                        Text(
                            "${classId ?: "—"} — ${tr("tournaments.group", "Gruppe")} $groupNo",
                            fontWeight = FontWeight.SemiBold,
                        )
                        val participants = obj["participants"]
                        // A missing or non-array participants value shows the "no participants"
                        // text; an empty array still draws the header row with no lines under it.
                        if (participants is JsonArray) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Column weights 0.08, 0.62, 0.15 and 0.15 sum to 1.0 and match
                                // the data rows below, so headers and values line up.
                                Text("#", modifier = Modifier.weight(0.08f), fontWeight = FontWeight.SemiBold)
                                Text(tr("tournaments.participant", "Teilnehmer"), modifier = Modifier.weight(0.62f), fontWeight = FontWeight.SemiBold)
                                Text(tr("tournaments.sets", "Sätze"), modifier = Modifier.weight(0.15f), fontWeight = FontWeight.SemiBold)
                                Text(tr("tournaments.points", "Punkte"), modifier = Modifier.weight(0.15f), fontWeight = FontWeight.SemiBold)
                            }
                            // Small gap between the header row and the first participant.
                            Spacer(Modifier.height(6.dp))
                            // Participants are listed in array order; position is displayed as
                            // given, not used for sorting.
                            participants.forEach { p ->
                                val po = p.jsonObject
                                // contentOrNull is null for a JSON null as well as a missing key,
                                // so both show "?" for the name and "-" for the numbers.
                                val name = po["name"]?.jsonPrimitive?.contentOrNull ?: "?"
                                val pos = po["position"]?.jsonPrimitive?.contentOrNull ?: "-"
                                val sw = po["setsWon"]?.jsonPrimitive?.contentOrNull ?: "-"
                                val sl = po["setsLost"]?.jsonPrimitive?.contentOrNull ?: "-"
                                val pw = po["pointsWon"]?.jsonPrimitive?.contentOrNull ?: "-"
                                val pl = po["pointsLost"]?.jsonPrimitive?.contentOrNull ?: "-"
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    Text(pos, modifier = Modifier.weight(0.08f))
                                    Text(name, modifier = Modifier.weight(0.62f))
                                    // Sets print as won:lost, e.g. setsWon 6 and setsLost 2 give
                                    // "6:2"; a missing side gives "6:-".
                                    Text("$sw:$sl", modifier = Modifier.weight(0.15f))
                                    // Points use the same won:lost form, e.g. 88 and 70 give
                                    // "88:70".
                                    Text("$pw:$pl", modifier = Modifier.weight(0.15f))
                                }
                            }
                        } else {
                            Text(tr("mobile.noGroupParticipants", "Keine Teilnehmer"))
                        }
                        // Drawn after every group, the last included, to separate the tables.
                        Divider(Modifier.padding(vertical = 8.dp))
                    }
                }
            }
            // Null means no group data was supplied, so only a dash appears.
            null -> Text("—")
            else -> Text(tr("mobile.dataLoaded", "geladen"))
        }
    }
}
