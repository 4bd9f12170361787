/*
 * Draws the detail tabs of the internal tournament editor: classes, participants (club members and
 * external players), matches with set results, group, knockout and table actions, doubles
 * pairings, and a placements placeholder. Every tab holds only UI state in remembered
 * MutableStates. It launches suspend helpers on a coroutine scope for each server change and hands
 * them onReload, so the caller can refetch the tournament and pass new lists down. Errors reach
 * the caller as text through onError. The pairings tab alone fetches its own data: one list per
 * doubles class, fetched again whenever its local version counter is raised.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.CreateTournamentPairingBody
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

// The detail tabs of the internal tournament editor (InternalTournamentEditorContent), in their
// plainest form, built from the action files they call. Static icons and texts come from
// ComposableSingletonsInternalTournamentEditorDetailTabsKt.

private val EditIcon = ComposableSingletonsInternalTournamentEditorDetailTabsKt.`getLambda$5313422`()
/**
 * Held as top-level values, so every row and menu reuses the same icon and placeholder content
 * lambdas.
 */
private val DeleteIcon = ComposableSingletonsInternalTournamentEditorDetailTabsKt.`getLambda$_892419945`()
private val NoClassItem = ComposableSingletonsInternalTournamentEditorDetailTabsKt.`getLambda$988080590`()
private val SetPlaceholder = ComposableSingletonsInternalTournamentEditorDetailTabsKt.`getLambda$807224299`()

/** Classes of the tournament (in the meta tab): rename, delete, add. */
@Composable
fun TournamentEditorClassesTab(
    clubId: Int,
    tournamentId: Int,
    classes: List<TournamentClassDto>,
    tr: (String, String) -> String,
    api: TournamentsApi,
    scope: CoroutineScope,
    onReload: () -> Unit,
    onError: (String) -> Unit,
) {
    // Turns a null error message into the generic error text, because onError in this tab only
    // accepts a non-null String.
    val err: (String?) -> Unit = { onError(it ?: tr("common.error", "Fehler")) }
    // showAdd switches between the add button and the add form; newName and newDoubles belong to
    // that form.
    val showAdd = remember { mutableStateOf(false) }
    val newName = remember { mutableStateOf("") }
    val newDoubles = remember { mutableStateOf(false) }
    // Holds the id of the single class being renamed, so at most one row at a time is in edit
    // mode.
    val editingId = remember { mutableStateOf<Int?>(null) }
    val editName = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // An empty list still shows the add controls below this notice.
        if (classes.isEmpty()) Text(tr("tournaments.noClasses", "Keine Klassen"))
        classes.forEach { c ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A row turns into a name field while its id matches editingId.
                if (editingId.value == c.id) {
                    OutlinedTextField(editName.value, { editName.value = it }, Modifier.weight(1f), singleLine = true)
                    // Edit mode is cleared before the launch, so the row turns back into text at
                    // once. renameTournamentClass gets the editName state and reads the new name
                    // from it.
                    TextButton(onClick = {
                        editingId.value = null
                        scope.launch { renameTournamentClass(api, clubId, tournamentId, c, editName, err, onReload) }
                    }) { Text(tr("common.save", "Speichern")) }
                } else {
                    // isDoubles is nullable; only an explicit true adds the doubles suffix.
                    val doubles = if (c.isDoubles == true) " (" + tr("tournaments.doubles", "Doppel") + ")" else ""
                    Text(c.name + doubles, Modifier.weight(1f))
                    // Seeds the field with the current name before switching the row into edit
                    // mode, so editing starts from the existing name.
                    IconButton(onClick = { editName.value = c.name; editingId.value = c.id }, content = EditIcon)
                    // Deletes at once, with no confirmation step.
                    IconButton(onClick = { scope.launch { deleteTournamentClassAndReload(api, clubId, tournamentId, c, err, onReload) } }, content = DeleteIcon)
                }
            }
        }
        if (showAdd.value) {
            OutlinedTextField(
                newName.value, { newName.value = it }, Modifier.fillMaxWidth(),
                label = { Text(tr("tournaments.className", "Klassenname")) }, singleLine = true,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(newDoubles.value, { newDoubles.value = it })
                Text(tr("tournaments.doubles", "Doppel"))
            }
            // Enabled only for a non-blank name. The form states are passed to
            // addTournamentClassAndReset so it can clear and hide the form.
            Button(
                onClick = { scope.launch { addTournamentClassAndReset(api, clubId, tournamentId, newName, newDoubles, showAdd, err, onReload) } },
                enabled = newName.value.isNotBlank(),
            ) { Text(tr("tournaments.addClass", "Klasse hinzufügen")) }
        } else {
            TextButton(onClick = { showAdd.value = true }) { Text("+ " + tr("tournaments.addClass", "Klasse hinzufügen")) }
        }
    }
}

/** Internal participants (club members) with their class, and external participants. */
@Composable
fun TournamentEditorParticipantsTab(
    clubId: Int,
    tournamentId: Int,
    classes: List<TournamentClassDto>,
    participants: List<TournamentParticipantRowDto>,
    externalParticipants: List<TournamentExternalParticipantRowDto>,
    dependencies: AppDependencies,
    tr: (String, String) -> String,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    // Actions here are launched on the dependencies' applicationScope, not on a scope tied to this
    // composition.
    val api = dependencies.tournamentsApi
    val scope = dependencies.applicationScope
    val members = remember { mutableStateOf<List<Member>>(emptyList()) }
    val pickerOpen = remember { mutableStateOf(false) }
    val extDialog = remember { mutableStateOf(false) }
    val extFirst = remember { mutableStateOf("") }
    val extLast = remember { mutableStateOf("") }
    // Members are loaded once per clubId. On failure the message goes to onError and the member
    // menu stays empty.
    LaunchedEffect(clubId) {
        runCatching { dependencies.membersManager.listMembersForClub(clubId) }
            .onSuccess { members.value = it }.onFailure { onError(it.message) }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("${tr("tournaments.participants", "Teilnehmer")} (${participants.size})", fontWeight = FontWeight.SemiBold)
        participants.forEach { p ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Shows the member's name, or "#" plus the participant row id when the member or
                // its name is missing.
                Text(listOfNotNull(p.member?.firstName, p.member?.lastName).joinToString(" ").ifBlank { "#${p.id}" }, Modifier.weight(1f))
                // The class picker appears only when the tournament has classes; a pick is sent
                // with updateParticipantClass.
                if (classes.isNotEmpty()) {
                    ClassPicker(classes, p.classId, tr) { classId ->
                        scope.launch { updateParticipantClass(api, clubId, tournamentId, p, classId, onReload, onError) }
                    }
                }
                IconButton(onClick = { scope.launch { removeInternalParticipant(api, clubId, tournamentId, p, onReload, onError) } }, content = DeleteIcon)
            }
        }
        Box {
            TextButton(onClick = { pickerOpen.value = true }) { Text("+ " + tr("tournaments.addParticipant", "Mitglied hinzufügen")) }
            DropdownMenu(pickerOpen.value, { pickerOpen.value = false }) {
                // Lists only members with no participant row yet, matched by clubMemberId, so this
                // menu cannot add a member twice.
                members.value.filter { m -> participants.none { it.clubMemberId == m.id } }.forEach { m ->
                    DropdownMenuItem(onClick = {
                        pickerOpen.value = false
                        scope.launch { reloadMemberParticipants(api, clubId, tournamentId, m, onReload, onError) }
                    }) { Text("${m.firstName} ${m.lastName}") }
                }
            }
        }
        Divider()
        Text("${tr("tournaments.externalParticipants", "Externe Teilnehmer")} (${externalParticipants.size})", fontWeight = FontWeight.SemiBold)
        externalParticipants.forEach { e ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // First name, last name and the club in parentheses, leaving out any part that is
                // null.
                Text(listOfNotNull(e.firstName, e.lastName, e.club?.let { "($it)" }).joinToString(" "), Modifier.weight(1f))
                IconButton(onClick = { scope.launch { removeExternalParticipantWithReload(api, clubId, tournamentId, e, onReload, onError) } }, content = DeleteIcon)
            }
        }
        // The external-player form is shown inline. Adding needs both names non-blank, and the
        // helper receives the states so it can reset the form.
        if (extDialog.value) {
            OutlinedTextField(extFirst.value, { extFirst.value = it }, Modifier.fillMaxWidth(), label = { Text(tr("mobile.firstName", "Vorname")) }, singleLine = true)
            OutlinedTextField(extLast.value, { extLast.value = it }, Modifier.fillMaxWidth(), label = { Text(tr("mobile.lastName", "Nachname")) }, singleLine = true)
            Button(
                onClick = { scope.launch { addExternalParticipantAndReload(onReload, api, clubId, tournamentId, extFirst, extLast, onError, extDialog) } },
                enabled = extFirst.value.isNotBlank() && extLast.value.isNotBlank(),
            ) { Text(tr("tournaments.addExternalParticipant", "Externen Teilnehmer hinzufügen")) }
        } else {
            TextButton(onClick = { extDialog.value = true }) { Text("+ " + tr("tournaments.addExternalParticipant", "Externen Teilnehmer hinzufügen")) }
        }
    }
}

/** A class choice for one participant; the first entry ("—") clears the class. */
@Composable
private fun ClassPicker(classes: List<TournamentClassDto>, classId: Int?, tr: (String, String) -> String, onPick: (Int?) -> Unit) {
    // Each picker has its own open flag, so opening one participant's menu leaves the others
    // closed.
    val open = remember { mutableStateOf(false) }
    Box {
        // The label is the current class's name, or the generic class label when classId is null
        // or matches no class.
        TextButton(onClick = { open.value = true }) { Text(classes.firstOrNull { it.id == classId }?.name ?: tr("tournaments.class", "Klasse")) }
        DropdownMenu(open.value, { open.value = false }) {
            // The first entry passes null to onPick, which removes the participant's class.
            DropdownMenuItem(onClick = { open.value = false; onPick(null) }, content = NoClassItem)
            classes.forEach { c -> DropdownMenuItem(onClick = { open.value = false; onPick(c.id) }) { Text(c.name) } }
        }
    }
}

/** Name of a match player as the server sends it (an object with a name or first and last name). */
private fun playerName(player: JsonElement?): String {
    // Anything other than a JSON object (null, an array or a primitive) is shown as a dash.
    val o = player as? JsonObject ?: return "—"
    fun s(k: String) = o[k]?.jsonPrimitive?.contentOrNull
    // A "name" field wins. Otherwise first and last name are joined, so an object holding only
    // firstName "A" gives "A"; if both are missing the result is a dash.
    return s("name") ?: listOfNotNull(s("firstName"), s("lastName")).joinToString(" ").ifBlank { "—" }
}

/** Group actions, the matches with their set results, tables, finish/reopen, and the knockout stage. */
@Composable
fun TournamentEditorMatchesTab(
    clubId: Int,
    tournamentId: Int,
    matches: List<TournamentMatchDto>,
    winningSets: Int,
    detail: InternalTournamentDetailDto,
    groupsJson: JsonElement?,
    tr: (String, String) -> String,
    api: TournamentsApi,
    scope: CoroutineScope,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    // Keyed on the tournament id, so text typed into the field survives reloads but is reset when
    // a different tournament is shown.
    val numberOfGroupsText = remember(detail.id) { mutableStateOf(detail.numberOfGroups?.toString().orEmpty()) }
    // A (matchId, set number) pair; while it is non-null the set-edit dialog is shown.
    // confirmDelete works the same way for the delete dialog.
    val editingSet = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    val editInput = remember { mutableStateOf("") }
    val confirmDelete = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    // One flag for all matches: saving any table disables every table save button until
    // saveMatchTable clears it.
    val savingTable = remember { mutableStateOf(false) }
    // Filled by distributeTournamentTables, which also receives the flag that opens the result
    // dialog.
    val showDistributedDialog = remember { mutableStateOf(false) }
    val distributedMatches = remember { mutableStateOf<List<TournamentMatchDto>>(emptyList()) }
    val distributedMessage = remember { mutableStateOf("") }
    // The launchers of InternalTournamentEditorScreen.8 take the club id and tournament id in this order.
    val onResult: (Any?) -> Unit = { onError(it as? String) }
    // onResult passes a String result on as the error message and turns any other result into
    // null.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Changes pass through onNumberOfGroupsChanged, which receives the state and decides
            // what is stored.
            OutlinedTextField(
                numberOfGroupsText.value, { onNumberOfGroupsChanged(numberOfGroupsText, it) }, Modifier.width(160.dp),
                label = { numberOfGroupsLabel(tr) }, singleLine = true,
            )
            // launchCreateEmptyGroups reads the group count from the same state that the field
            // edits.
            TextButton(onClick = { launchCreateEmptyGroups(scope, numberOfGroupsText, onReload, api, clubId, tournamentId, onResult) }) { createEmptyGroupsLabel(tr) }
        }
        // The four group actions scroll sideways because together they may be wider than the
        // screen; none of them asks for confirmation.
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            TextButton(onClick = { launchFillGroups(scope, onReload, api, clubId, tournamentId, onResult) }) { fillGroupsLabel(tr) }
            TextButton(onClick = { launchCreateGroupMatches(scope, onReload, api, clubId, tournamentId, onResult) }) { createGroupMatchesLabel(tr) }
            TextButton(onClick = { launchResetGroups(scope, onReload, api, clubId, tournamentId, onResult) }) { resetGroupsLabel(tr) }
            TextButton(onClick = { launchResetMatches(scope, onReload, api, clubId, tournamentId, onResult) }) { resetMatchesLabel(tr) }
        }
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // The knockout start and delete actions run at once, with no confirmation, and reload
            // through their helpers.
            TextButton(onClick = { scope.launch { reloadAfterStartKnockout(api, clubId, tournamentId, onReload, onError) } }) {
                Text(tr("tournaments.startKnockout", "K.-o.-Runde starten"))
            }
            TextButton(onClick = { scope.launch { reloadAfterDeleteKnockout(api, clubId, tournamentId, onReload, onError) } }) {
                Text(tr("tournaments.deleteKnockout", "K.-o.-Runde löschen"))
            }
            TextButton(onClick = {
                scope.launch {
                    distributeTournamentTables(onReload, onError, tr, api, clubId, tournamentId, showDistributedDialog, distributedMatches, distributedMessage)
                }
            }) { Text(tr("tournaments.distributeTables", "Tische verteilen")) }
        }
        Text("${tr("mobile.winningSets", "Gewinnsätze")}: $winningSets", style = MaterialTheme.typography.caption)
        if (matches.isEmpty()) Text(tr("tournaments.noMatches", "Keine Spiele"))
        // Maps group id to groupNumber from groupsJson; anything that is not an array gives an
        // empty map. For example, {"id":12,"groupNumber":2} lets a match in group 12 show "Gruppe
        // 2".
        val groupNumbers = (groupsJson as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }
            .associate { it["id"]?.jsonPrimitive?.intOrNull to it["groupNumber"]?.jsonPrimitive?.intOrNull }
        matches.forEach { m ->
            key(m.id) {
                val input = remember { mutableStateOf("") }
                // The table field is reset to the server's value whenever the match's tableNumber
                // changes.
                val table = remember(m.tableNumber) { mutableStateOf(m.tableNumber?.toString().orEmpty()) }
                // Results are sorted by set number, and null results count as no sets.
                val sets = m.tournamentResults.orEmpty().sortedBy { it.set }
                val finished = m.isFinished == true
                Divider()
                // Group matches are labelled with the group number, or with the raw group id when
                // the id is not in groupNumbers; other matches use their round.
                val where = m.groupId?.let { "${tr("tournaments.group", "Gruppe")} ${groupNumbers[it] ?: it}" } ?: m.round
                Text("$where: ${playerName(m.player1)} – ${playerName(m.player2)}", fontWeight = FontWeight.SemiBold)
                Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                    sets.forEach { s ->
                        Text(
                            "${s.pointsPlayer1 ?: 0}:${s.pointsPlayer2 ?: 0}",
                            Modifier.padding(end = 4.dp).clickable(enabled = !finished) {
                                editInput.value = "${s.pointsPlayer1 ?: 0}:${s.pointsPlayer2 ?: 0}"
                                editingSet.value = m.id to s.set
                            },
                        )
                        // Each set of an open match gets a delete icon, which asks for
                        // confirmation through confirmDelete.
                        if (!finished) IconButton(onClick = { confirmDelete.value = m.id to s.set }, content = DeleteIcon)
                    }
                    if (finished) Text(" = ${m.result.orEmpty()}", fontWeight = FontWeight.SemiBold)
                }
                if (!finished) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(input.value, { input.value = it }, Modifier.width(120.dp), placeholder = SetPlaceholder, singleLine = true)
                        // The new set's number is the count of recorded sets plus one, so a match
                        // with two sets sends set 3. The input is trimmed, and its state is passed
                        // along so the helper can clear it.
                        TextButton(onClick = {
                            scope.launch { sendMatchResultAndReset(api, clubId, tournamentId, m, sets.size + 1, input.value.trim(), onReload, onError, input) }
                        }, enabled = input.value.isNotBlank()) { Text(tr("tournaments.addSet", "Satz eintragen")) }
                    }
                }
                Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                    if (finished) {
                        TextButton(onClick = { scope.launch { reopenMatchAndReload(api, clubId, tournamentId, m, onError, onReload) } }) {
                            Text(tr("tournaments.reopenMatch", "Wieder öffnen"))
                        }
                    } else {
                        TextButton(onClick = { scope.launch { finishMatchAndReload(api, clubId, tournamentId, m, onReload, onError) } }) {
                            Text(tr("tournaments.finishMatch", "Abschließen"))
                        }
                        TextButton(onClick = {
                            scope.launch {
                                // isActive null counts as inactive, so such a match offers the
                                // "Aktiv" action.
                                if (m.isActive == true) setMatchInactiveAndReload(onReload, api, clubId, tournamentId, m, onError)
                                else setMatchActiveAndReload(onReload, api, clubId, tournamentId, m, onError)
                            }
                        }) { Text(if (m.isActive == true) tr("tournaments.setInactive", "Inaktiv") else tr("tournaments.setActive", "Aktiv")) }
                        OutlinedTextField(
                            table.value, { table.value = it.filter(Char::isDigit).take(3) }, Modifier.width(90.dp),
                            label = { Text(tr("tournaments.table", "Tisch")) }, singleLine = true,
                        )
                        // The flag is set before the launch so a second tap cannot start another
                        // save. An empty field gives null from toIntOrNull.
                        TextButton(onClick = {
                            savingTable.value = true
                            scope.launch { saveMatchTable(onReload, api, clubId, tournamentId, m, table.value.toIntOrNull(), onError, savingTable) }
                        }, enabled = !savingTable.value) { Text(tr("common.save", "Speichern")) }
                    }
                }
            }
        }
    }
    // The edit dialog stays shown until editingSet is cleared. saveMatchSet gets both dialog
    // states and the current match list.
    editingSet.value?.let { (matchId, set) ->
        AlertDialog(
            onDismissRequest = { editingSet.value = null },
            title = { Text("${tr("tournaments.set", "Satz")} $set") },
            text = { OutlinedTextField(editInput.value, { editInput.value = it }, singleLine = true, placeholder = SetPlaceholder) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { saveMatchSet(onReload, api, clubId, tournamentId, matchId, set, editInput.value.trim(), onError, editingSet, editInput, matches) }
                }) { Text(tr("common.save", "Speichern")) }
            },
            dismissButton = { TextButton(onClick = { editingSet.value = null }) { Text(tr("common.cancel", "Abbrechen")) } },
        )
    }
    // Confirming creates DeleteMatchResultTask and invokes it with the launched coroutine's scope;
    // it receives confirmDelete so it can close the dialog.
    confirmDelete.value?.let { (matchId, set) ->
        AlertDialog(
            onDismissRequest = { confirmDelete.value = null },
            title = { Text("${tr("tournaments.set", "Satz")} $set") },
            text = { Text(tr("tournaments.deleteSetConfirm", "Satzergebnis löschen?")) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { DeleteMatchResultTask(onReload, api, clubId, tournamentId, matchId, set, onError, confirmDelete)(this) }
                }) { Text(tr("common.delete", "Löschen")) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete.value = null }) { Text(tr("common.cancel", "Abbrechen")) } },
        )
    }
    // Lists the matches returned by the table distribution, each with its table number, or a dash
    // when none was given.
    if (showDistributedDialog.value) {
        AlertDialog(
            onDismissRequest = { showDistributedDialog.value = false },
            title = { Text(tr("tournaments.distributeTables", "Tische verteilen")) },
            text = {
                Column {
                    if (distributedMessage.value.isNotBlank()) Text(distributedMessage.value)
                    distributedMatches.value.forEach { m ->
                        Text("${tr("tournaments.table", "Tisch")} ${m.tableNumber ?: "—"}: ${playerName(m.player1)} – ${playerName(m.player2)}")
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showDistributedDialog.value = false }) { Text(tr("common.close", "Schließen")) } },
        )
    }
}

/** Doubles pairings of the doubles classes: list, create from two participants of the class, delete. */
@Composable
fun TournamentEditorPairingsTab(
    clubId: Int,
    tournamentId: Int,
    classes: List<TournamentClassDto>,
    participants: List<TournamentParticipantRowDto>,
    externalParticipants: List<TournamentExternalParticipantRowDto>,
    tr: (String, String) -> String,
    api: TournamentsApi,
    scope: CoroutineScope,
    onReload: () -> Unit,
    onError: (String?) -> Unit,
) {
    // Raising version makes the LaunchedEffect below fetch the pairings again; reload does this
    // and also calls onReload.
    val version = remember { mutableIntStateOf(0) }
    val pairings = remember { mutableStateOf<Map<Int, List<JsonObject>>>(emptyMap()) }
    // Only classes with isDoubles true have pairings; the effect restarts when this list changes.
    val doublesClasses = classes.filter { it.isDoubles == true }
    val reload: () -> Unit = { version.intValue++; onReload() }
    LaunchedEffect(doublesClasses, version.intValue) {
        // Fetches the classes one after another. A reply that is not an array gives no pairings; a
        // failed class reports its message and gets an empty list, and the other classes are still
        // fetched.
        pairings.value = doublesClasses.associate { c ->
            c.id to runCatching { (api.listPairings(clubId, tournamentId, c.id) as? JsonArray).orEmpty().filterIsInstance<JsonObject>() }
                .getOrElse { onError(it.message); emptyList() }
        }
    }
    // Players are keyed "internal:<id>" / "external:<id>", the type and id a pairing stores.
    val players = participants.map { Triple("internal", it.id, listOfNotNull(it.member?.firstName, it.member?.lastName).joinToString(" ")) to it.classId } +
        externalParticipants.map { Triple("external", it.id, listOfNotNull(it.firstName, it.lastName).joinToString(" ")) to it.classId }
    // Finds a player by type and id; an unknown player shows as "#7" for id 7, or "#null" when the
    // id cannot be read.
    fun nameOf(type: String?, id: Int?) = players.firstOrNull { it.first.first == type && it.first.second == id }?.first?.third ?: "#$id"
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (doublesClasses.isEmpty()) Text(tr("tournaments.noDoublesClasses", "Keine Doppel-Klassen"))
        doublesClasses.forEach { c ->
            Text(c.name, fontWeight = FontWeight.SemiBold)
            pairings.value[c.id].orEmpty().forEach { p ->
                fun s(k: String) = p[k]?.jsonPrimitive?.contentOrNull
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Ids are read as text and parsed, so both numeric and string ids in the JSON
                    // resolve.
                    Text("${nameOf(s("player1Type"), s("player1Id")?.toIntOrNull())} / ${nameOf(s("player2Type"), s("player2Id")?.toIntOrNull())}", Modifier.weight(1f))
                    val id = s("id")?.toIntOrNull()
                    // A pairing without a readable id gets no delete button.
                    if (id != null) IconButton(onClick = { scope.launch { deletePairingWithReload(api, clubId, tournamentId, id, reload, onError) } }, content = DeleteIcon)
                }
            }
            // Only players whose class is this doubles class can be picked for its pairings.
            val candidates = players.filter { it.second == c.id }.map { it.first }
            // The two picks are remembered per class id, so each doubles class keeps its own
            // selection.
            val first = remember(c.id) { mutableStateOf<Triple<String, Int, String>?>(null) }
            val second = remember(c.id) { mutableStateOf<Triple<String, Int, String>?>(null) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                PlayerPicker(candidates, first.value, tr) { first.value = it }
                Text("/")
                PlayerPicker(candidates, second.value, tr) { second.value = it }
                val a = first.value
                val b = second.value
                // Enabled only for two different picks. Triple equality compares type, id and
                // name, so a player cannot be paired with themselves.
                TextButton(onClick = {
                    if (a != null && b != null) scope.launch {
                        // The request runs on the IO dispatcher. A failure is reported, but the
                        // picks are cleared and the pairings reloaded in either case.
                        runCatching { withContext(Dispatchers.IO) { api.createPairing(clubId, tournamentId, c.id, CreateTournamentPairingBody(a.first, a.second, b.first, b.second)) } }
                            .onFailure { onError(it.message) }
                        first.value = null
                        second.value = null
                        reload()
                    }
                }, enabled = a != null && b != null && a != b) { Text(tr("tournaments.addPairing", "Paarung anlegen")) }
            }
            Divider()
        }
    }
}

/**
 * A dropdown over the candidates; the button shows the picked player's name or the generic player
 * label, and a pick closes the menu.
 */
@Composable
private fun PlayerPicker(
    candidates: List<Triple<String, Int, String>>,
    picked: Triple<String, Int, String>?,
    tr: (String, String) -> String,
    onPick: (Triple<String, Int, String>) -> Unit,
) {
    val open = remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { open.value = true }) { Text(picked?.third ?: tr("tournaments.player", "Spieler")) }
        DropdownMenu(open.value, { open.value = false }) {
            candidates.forEach { p -> DropdownMenuItem(onClick = { open.value = false; onPick(p) }) { Text(p.third) } }
        }
    }
}

/** Placements tab; the app shows none yet. */
@Composable
fun TournamentEditorPlacementsTab(tr: (String, String) -> String) {
    // Two centred lines of text only, with no data and no actions.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(tr("tournaments.placementsPendingTitle", "Platzierungen noch nicht verfügbar"), fontWeight = FontWeight.SemiBold)
        Text(tr("tournaments.noPlacementsYet", "Noch keine Platzierungen vorhanden."))
    }
}
