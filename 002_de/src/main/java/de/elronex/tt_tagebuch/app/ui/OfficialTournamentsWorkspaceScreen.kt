/*
 * Shows a club's imported official tournaments as a filterable list and, once one is chosen, a
 * three-tab workspace for it, all inside one composable that keeps its state in remembered
 * holders. Setting selectedTournamentId restarts an effect that clears and refetches the parsed
 * tournament and rebuilds participationMap. The tabs then derive everything they show from that
 * parsed envelope, the map and the member list. Write actions launch coroutines in the
 * composition's scope and call the API or helper functions, mostly on the IO dispatcher; they then
 * either patch participationMap directly or reload the parsed data. Errors and results from all of
 * them go through one info dialog driven by infoTitle, infoMessage and showInfoDialog.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.util.OfficialTournamentEligibility
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedTournamentEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The club's official tournaments: the imported list (search, older ones, rename, delete, PDF upload)
 * and, for the chosen tournament, the workspace tabs (overview with deadline and open tasks,
 * competitions with the members' registration status, results with placements). Built from
 * OfficialTournamentsWorkspaceLogic and the participation jobs beside it.
 */
@Composable
fun OfficialTournamentsWorkspaceScreen(
    clubId: Int,
    writeAllowed: Boolean,
    dependencies: AppDependencies,
    translate: (String, String) -> String,
    onNavigateBack: () -> Unit,
) {
    // Short alias so the many translation calls below stay on one line; every call passes a key
    // plus the German fallback text.
    val tr = translate
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val api = dependencies.officialTournamentsApi
    // The tournament list lives in the shared read manager, not in this composable, so loading it
    // from any coroutine here updates the list through this collected state.
    val listState by dependencies.officialTournamentsReadManager.state.collectAsState()
    val search = remember { mutableStateOf("") }
    val showOlder = remember { mutableStateOf(false) }
    // Null means the list is shown; a non-null id switches the screen to the workspace, provided
    // the id is also found in the loaded list (see the lookup of selected below).
    val selectedTournamentId = remember { mutableStateOf<Int?>(null) }
    // Null while the chosen tournament is being fetched or after a failed fetch; the workspace
    // then shows the skeleton instead of the tabs.
    val parsed = remember { mutableStateOf<OfficialParsedTournamentEnvelopeDto?>(null) }
    // Keyed by the string from participationKey(competitionId, memberId); it is replaced as a
    // whole by reloadParsed and patched per entry by the status and add-member actions.
    val participationMap = remember { mutableStateMapOf<String, ParticipationState>() }
    val members = remember { mutableStateOf<List<Member>>(emptyList()) }
    val tab = remember { mutableStateOf(WorkspaceTab.Overview) }
    // One of "all", "open", "registered" or "participated", passed as is to participantsRows to
    // narrow the overview's member rows.
    val participantsFilter = remember { mutableStateOf("all") }
    val infoTitle = remember { mutableStateOf("") }
    val infoMessage = remember { mutableStateOf("") }
    val showInfoDialog = remember { mutableStateOf(false) }
    // The row whose rename dialog is open; null hides the dialog. deleting below works the same
    // way for the delete confirmation.
    val renaming = remember { mutableStateOf<OfficialTournamentListRowDto?>(null) }
    val renameText = remember { mutableStateOf("") }
    val deleting = remember { mutableStateOf<OfficialTournamentListRowDto?>(null) }
    // A picked PDF is held here until it is uploaded; the upload row appears only while these
    // bytes are non-null.
    val pickedPdfBytes = remember { mutableStateOf<ByteArray?>(null) }
    val pickedPdfName = remember { mutableStateOf<String?>(null) }
    // Routes every message of this screen into the one shared info dialog at the end of the
    // composable.
    val onShowInfo: (String, String) -> Unit = { t, m -> showInfo(infoTitle, infoMessage, showInfoDialog, t, m) }
    // Unknown ids fall back to "#" plus the id, so a member id 42 that is missing from the loaded
    // members is shown as "#42".
    val memberNameById: (Int) -> String = { id -> members.value.firstOrNull { it.id == id }?.let { "${it.firstName} ${it.lastName}" } ?: "#$id" }

    // Fetches the parsed envelope of the selected tournament on the IO dispatcher and replaces
    // both parsed and participationMap with it. It throws when no tournament is selected. Callers
    // are reload, the selection effect and the rename helper, which gets it as a function
    // reference.
    suspend fun reloadParsed(): OfficialParsedTournamentEnvelopeDto {
        val id = selectedTournamentId.value ?: error("no tournament")
        val p = withContext(Dispatchers.IO) { api.getParsed(clubId, id) }
        parsed.value = p
        // The map is cleared before it is refilled, so entries that the server no longer returns
        // do not linger.
        participationMap.clear()
        participationMap.putAll(buildParticipationMapFromApi(p.participation))
        return p
    }
    // Fire-and-forget form of reloadParsed for click handlers: it runs in the composition scope
    // and turns any failure into the error dialog.
    fun reload() {
        scope.launch { runCatching { reloadParsed() }.onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) } }
    }
    // GetContent hands back null when the user leaves the picker without a choice; that case does
    // nothing.
    val pickPdf = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { pickPdfCoroutine(context, uri, pickedPdfBytes, pickedPdfName, tr, infoTitle, infoMessage, showInfoDialog) }
    }

    // Runs again only when clubId changes. It loads the tournament list first and then the
    // members, whose names label the rows and feed the eligibility checks.
    LaunchedEffect(clubId) {
        dependencies.officialTournamentsReadManager.load(clubId)
        runCatching { dependencies.membersManager.listMembersForClub(clubId) }.onSuccess { members.value = it }
            .onFailure { if (it is CancellationException) throw it; onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
    }
    // Keyed on the selected id, so each new selection cancels the previous fetch. Old data is
    // dropped at once, which keeps one tournament's statuses from appearing under another while
    // loading. Going back to the list (null) only clears.
    LaunchedEffect(selectedTournamentId.value) {
        parsed.value = null
        participationMap.clear()
        if (selectedTournamentId.value != null) runCatching { reloadParsed() }.onFailure { if (it is CancellationException) throw it; onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Inside a tournament, Back returns to the list; only from the list does it leave the
        // screen.
        TextButton(onClick = { if (selectedTournamentId.value != null) selectedTournamentId.value = null else onNavigateBack() }) { Text("< " + tr("mobile.back", "Zurück")) }
        Text(tr("officialTournaments.title", "Offizielle Turniere"), style = MaterialTheme.typography.h6, fontWeight = FontWeight.SemiBold)
        // The workspace opens only when the selected id is also present in the current list;
        // otherwise the list branch is shown even though an id is set.
        val selected = listState.tournaments.firstOrNull { it.id == selectedTournamentId.value }
        if (selected == null) {
            listState.error?.let { Text(it, color = MaterialTheme.colors.error) }
            if (writeAllowed) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The MIME type limits the picker to PDF documents.
                    TextButton(onClick = { pickPdf.launch("application/pdf") }) { Text(tr("officialTournaments.pickPdf", "PDF auswählen")) }
                    val bytes = pickedPdfBytes.value
                    if (bytes != null) {
                        Text(pickedPdfName.value ?: "PDF", Modifier.weight(1f))
                        TextButton(onClick = {
                            scope.launch {
                                // Without a picked name the upload uses "turnier.pdf" as its file
                                // name.
                                runCatching { withContext(Dispatchers.IO) { api.uploadPdf(clubId, bytes, pickedPdfName.value ?: "turnier.pdf") } }
                                    .onSuccess { r ->
                                        pickedPdfBytes.value = null
                                        // After a successful upload the pick is discarded, the
                                        // list is reloaded and the new tournament is opened. An id
                                        // in the response that is not numeric becomes null, which
                                        // leaves the list shown.
                                        pickedPdfName.value = null
                                        dependencies.officialTournamentsReadManager.load(clubId)
                                        selectedTournamentId.value = r.id.toIntOrNull()
                                    }
                                    .onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
                            }
                        }) { Text(tr("officialTournaments.upload", "Hochladen")) }
                    }
                }
            }
            OutlinedTextField(search.value, { search.value = it }, Modifier.fillMaxWidth(), label = { Text(tr("officialTournaments.search", "Suche (Titel oder Datum)")) }, singleLine = true)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(showOlder.value, { showOlder.value = it })
                Text(tr("officialTournaments.showOlder", "Ältere Turniere anzeigen"))
            }
            // The search text, the older-tournaments flag and the current selection all go into
            // filterTournamentList; the filtering itself is done there.
            val list = filterTournamentList(listState.tournaments, search.value, showOlder.value, selectedTournamentId.value)
            // The old list stays while it reloads, so rows don't jump under a tap.
            if (listState.isLoading && list.isEmpty()) TournamentSkeletonListInline()
            else if (list.isEmpty()) Text(tr("officialTournaments.noEvents", "Keine importierten Turniere."))
            // Tapping anywhere on a row selects that tournament, which triggers the selection
            // effect above.
            list.forEach { t ->
                Row(Modifier.fillMaxWidth().clickable { selectedTournamentId.value = t.id }, verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(t.title ?: "#${t.id}", fontWeight = FontWeight.Medium)
                        // Blank parts are filtered out before joining. For example, a row with no
                        // event date shows only the status label, and a row where both parts are
                        // blank gets an empty caption.
                        Text(listOf(t.eventDate.orEmpty(), tournamentListStatus(selectedTournamentId.value, t).label).filter { it.isNotBlank() }.joinToString(" · "), style = MaterialTheme.typography.caption)
                    }
                    if (writeAllowed) {
                        // The rename field starts with the current title, or with empty text if
                        // the tournament has none.
                        TextButton(onClick = { renameText.value = t.title.orEmpty(); renaming.value = t }, content = `lambda$1571712368`)
                        TextButton(onClick = { deleting.value = t }, content = `lambda$1167559321`)
                    }
                }
                Divider()
            }
        } else {
            Text(selected.title ?: "#${selected.id}", fontWeight = FontWeight.SemiBold)
            // The tab index is the enum ordinal, so the order of WorkspaceTab.entries must match
            // the order in which the tabs are drawn below.
            TabRow(selectedTabIndex = tab.value.ordinal) {
                WorkspaceTab.entries.forEach { w ->
                    val label = when (w) {
                        WorkspaceTab.Overview -> tr("officialTournaments.tabOverview", "Übersicht")
                        WorkspaceTab.Competitions -> tr("officialTournaments.tabCompetitions", "Wettbewerbe")
                        WorkspaceTab.Results -> tr("officialTournaments.tabResults", "Ergebnisse")
                    }
                    Tab(selected = tab.value == w, onClick = { tab.value = w }, text = { Text(label) })
                }
            }
            // Until reloadParsed has filled parsed, every tab shows the skeleton.
            val p = parsed.value
            if (p == null) {
                TournamentSkeletonListInline()
            } else {
                when (tab.value) {
                    WorkspaceTab.Overview -> {
                        // The deadline label is derived from the parsed data alone; the notices
                        // below are derived from the participation map alone.
                        Text(registrationDeadlineInfo(p.parsedData).label)
                        workflowNotices(participationMap).forEach { Text("• ${it.label}") }
                        // The button appears only if writing is allowed and canAutoRegister
                        // accepts the current selection, map and parsed data. Its label appends
                        // the number from pendingAutoRegistrationCount, for example " (3)".
                        if (writeAllowed && canAutoRegister(selectedTournamentId.value, participationMap, p.parsedData)) {
                            TextButton(onClick = {
                                scope.launch {
                                    runCatching { withContext(Dispatchers.IO) { api.autoRegister(clubId, selected.id) } }
                                        .onSuccess { r ->
                                            onShowInfo(
                                                if (isAutoRegisterSuccess(r)) tr("common.success", "Erfolg") else tr("common.error", "Fehler"),
                                                autoRegisterMessage(r).orEmpty(),
                                            )
                                            // The reload runs whether the server reports success
                                            // or an error result, so the map always reflects what
                                            // the server stored.
                                            reload()
                                        }
                                        .onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
                                }
                            }) { Text(tr("officialTournaments.autoRegister", "Gemeldete Wünsche anmelden") + " (${pendingAutoRegistrationCount(participationMap)})") }
                        }
                        Row(Modifier.horizontalScroll(rememberScrollState())) {
                            // Each entry pairs a filter value with its label; the active filter is
                            // marked with a check mark in front of its label.
                            listOf("all" to tr("common.all", "Alle"), "open" to tr("officialTournaments.filterOpen", "Offen"), "registered" to tr("officialTournaments.status_register", "Angemeldet"), "participated" to tr("officialTournaments.status_participate", "Gespielt")).forEach { (f, label) ->
                                TextButton(onClick = { participantsFilter.value = f }) {
                                    Text(if (participantsFilter.value == f) "✓ $label" else label)
                                }
                            }
                        }
                        // The rows are recomputed on every recomposition from the parsed data, the
                        // map and the filter, so the batch buttons below act on exactly the rows
                        // currently listed.
                        val rows = participantsRows(p, participationMap, participantsFilter.value, memberNameById)
                        if (writeAllowed && rows.isNotEmpty()) {
                            Row {
                                // The action strings "register" and "participate" are handed to
                                // updateParticipantStatuses together with the visible rows.
                                listOf("register" to tr("officialTournaments.batchRegister", "Alle anmelden"), "participate" to tr("officialTournaments.batchParticipated", "Alle gespielt")).forEach { (act, label) ->
                                    TextButton(onClick = {
                                        scope.launch {
                                            updateParticipantStatuses(rows, tr, selectedTournamentId, participationMap, dependencies, clubId, act, infoTitle, infoMessage, showInfoDialog)
                                        }
                                    }) { Text(label) }
                                }
                            }
                        }
                        // Rows are grouped per member, and each group gets one button that
                        // registers that member for every matching competition.
                        participantsGroups(rows).forEach { g ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(g.memberName, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                                if (writeAllowed) TextButton(onClick = {
                                    scope.launch { reloadParticipations(p, members.value, g, participationMap, ::reload, dependencies, clubId, selected.id, onShowInfo, tr) }
                                }) { Text(tr("officialTournaments.registerAllEligible", "Für alle passenden melden")) }
                            }
                            // Each line shows the competition, its start and one status, picked by
                            // statusText at the end of this file.
                            g.items.forEach { r -> Text("${r.competitionName} · ${r.start} · ${statusText(r.wants, r.registered, r.participated, tr)}", style = MaterialTheme.typography.caption) }
                        }
                    }
                    // key(c.id) ties the remembered state inside, such as the add-member menu's
                    // open flag, to the competition rather than to its position in the list.
                    WorkspaceTab.Competitions -> p.parsedData?.competitions.orEmpty().forEach { c ->
                        key(c.id) {
                            val counts = competitionStatusSummary(c, p, members.value, participationMap)
                            Divider()
                            // The English-named field is preferred, then the German one, then "#"
                            // plus the id.
                            Text(c.ageClassCompetition ?: c.altersklasseWettbewerb ?: "#${c.id}", fontWeight = FontWeight.SemiBold)
                            Text(
                                listOf(c.startTime ?: c.startzeit, entryFeeForCompetition(p.parsedData, c), "${counts.interested}/${counts.registered}/${counts.participated}")
                                    .filter { !it.isNullOrBlank() }.joinToString(" · "),
                                style = MaterialTheme.typography.caption,
                            )
                            activeCompetitionMemberRows(c, p, members.value, participationMap, memberNameById).forEach { r ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text("${r.memberName}: ${r.statusText}", Modifier.weight(1f))
                                    // The action string also forms the translation key
                                    // "officialTournaments.status_" plus the action; the German
                                    // labels are only fallbacks.
                                    if (writeAllowed) listOf("register" to "Angemeldet", "participate" to "Gespielt", "reset" to "Zurücksetzen").forEach { (act, label) ->
                                        TextButton(onClick = {
                                            scope.launch { runParticipantStatus(r.key, participationMap, dependencies, clubId, selected.id, act, onShowInfo, tr) }
                                        }) { Text(tr("officialTournaments.status_$act", label)) }
                                    }
                                }
                            }
                            if (writeAllowed) {
                                // Each competition has its own open flag for the add-member menu,
                                // kept apart by the surrounding key(c.id).
                                val open = remember { mutableStateOf(false) }
                                Box {
                                    TextButton(onClick = { open.value = true }) { Text("+ " + tr("officialTournaments.addMember", "Mitglied eintragen")) }
                                    DropdownMenu(open.value, { open.value = false }) {
                                        // Only members that eligibleActiveMembers accepts for this
                                        // tournament and competition are offered.
                                        OfficialTournamentEligibility.eligibleActiveMembers(p, c, members.value).forEach { m ->
                                            DropdownMenuItem(onClick = {
                                                open.value = false
                                                scope.launch {
                                                    runCatching {
                                                        withContext(Dispatchers.IO) {
                                                            // The group carries the member's name and id with an
                                                            // empty item list, so the upsert concerns this one
                                                            // competition and member.
                                                            upsertCompetitionParticipation(dependencies, clubId, selected.id, c, ParticipantGroup("${m.firstName} ${m.lastName}", m.id, emptyList()))
                                                        }
                                                        // The local entry is written only after the upsert
                                                        // has returned without throwing; the screen updates
                                                        // without a reload.
                                                        participationMap[participationKey(c.id, m.id)] = ParticipationState(true, false, false, null)
                                                    }.onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
                                                }
                                            }) { Text("${m.firstName} ${m.lastName}") }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    WorkspaceTab.Results -> {
                        // Rows come from the parsed data and the map and are grouped per member;
                        // an empty result shows the hint text instead.
                        val groups = resultsGroups(resultsRows(p, participationMap, memberNameById))
                        if (groups.isEmpty()) Text(tr("officialTournaments.noResults", "Noch keine Ergebnisse."))
                        groups.forEach { g ->
                            Text(g.memberName, fontWeight = FontWeight.SemiBold)
                            g.items.forEach { r ->
                                key(r.key) {
                                    // The draft is reset whenever the stored placement of this row
                                    // changes, for example after a save or a reload. Typed but
                                    // unsaved text survives other recompositions.
                                    val placementDraft = remember(r.placement) { mutableStateOf(r.placement.orEmpty()) }
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(r.competitionName, Modifier.weight(1f))
                                        // Without write permission the field stays visible but
                                        // disabled.
                                        OutlinedTextField(placementDraft.value, { placementDraft.value = it }, Modifier.width(110.dp), label = { Text(tr("officialTournaments.placement", "Platz")) }, singleLine = true, enabled = writeAllowed)
                                        if (writeAllowed) TextButton(onClick = {
                                            scope.launch { runParticipantSave(r, participationMap, dependencies, clubId, selected.id, placementDraft, onShowInfo, tr) }
                                        }) { Text(tr("common.save", "Speichern")) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // All messages of this screen share this dialog; its texts are set by showInfo just before it
    // is shown.
    if (showInfoDialog.value) {
        AlertDialog(
            onDismissRequest = { showInfoDialog.value = false },
            title = { Text(infoTitle.value) },
            text = { Text(infoMessage.value) },
            confirmButton = { TextButton(onClick = { showInfoDialog.value = false }, content = `lambda$360567621`) },
        )
    }
    // The dialog closes before the change is sent. The trimmed title, the current selection and
    // reloadParsed are handed over so the helper can refresh an open workspace.
    renaming.value?.let { t ->
        AlertDialog(
            onDismissRequest = { renaming.value = null },
            title = { Text(tr("officialTournaments.rename", "Turnier umbenennen")) },
            text = { OutlinedTextField(renameText.value, { renameText.value = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    renaming.value = null
                    scope.launch { applyTournamentTitleChange(renameText.value.trim(), t, dependencies, clubId, selectedTournamentId.value, ::reloadParsed, onShowInfo, tr) }
                }, content = `lambda$1762071075`)
            },
            dismissButton = { TextButton(onClick = { renaming.value = null }) { Text(tr("common.cancel", "Abbrechen")) } },
        )
    }
    // After a delete attempt, the workspace closes if the deleted tournament was open, and the
    // list is reloaded; both steps also run after a failure, which is reported in the dialog.
    deleting.value?.let { t ->
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            title = { Text(tr("officialTournaments.delete", "Turnier löschen?")) },
            text = { Text(t.title ?: "#${t.id}") },
            confirmButton = {
                TextButton(onClick = {
                    deleting.value = null
                    scope.launch {
                        runCatching { withContext(Dispatchers.IO) { deleteOfficialTournament(dependencies, clubId, t.id) } }
                            .onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
                        if (selectedTournamentId.value == t.id) selectedTournamentId.value = null
                        dependencies.officialTournamentsReadManager.load(clubId)
                    }
                }) { Text(tr("common.delete", "Löschen")) }
            },
            dismissButton = { TextButton(onClick = { deleting.value = null }) { Text(tr("common.cancel", "Abbrechen")) } },
        )
    }
}

/**
 * The strongest status wins: participated beats registered, which beats wants. For example wants =
 * true, registered = true and participated = false gives "Angemeldet".
 */
private fun statusText(wants: Boolean, registered: Boolean, participated: Boolean, tr: (String, String) -> String): String = when {
    participated -> tr("officialTournaments.statusParticipated", "Hat gespielt")
    registered -> tr("officialTournaments.status_register", "Angemeldet")
    wants -> tr("officialTournaments.statusWants", "Möchte teilnehmen")
    else -> tr("officialTournaments.statusNotInterested", "Nicht interessiert")
}
