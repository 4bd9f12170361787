/*
 * Renders the editor for one club team in a season, both to create a new team and to edit a saved
 * one. TeamEditorScreen holds all the state: form fields, data for each tab, busy flags and one
 * info message shown in a dialog. A load effect fetches the league options and, when an id is
 * given, the team; a second effect then fetches whatever the selected tab needs. Button callbacks
 * run API calls on Dispatchers.IO in coroutines from the screen's scope and write the results back
 * into that state. Saving a new team adds the detail tabs, and the tab composables below get their
 * values and callbacks as parameters.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamCreateBody
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamUpdateBody
import de.elronex.tt_tagebuch.shared.api.models.LeaguePlayerStatDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MyTtConfigureLeagueBody
import de.elronex.tt_tagebuch.shared.api.models.MyTtConfigureTeamBody
import de.elronex.tt_tagebuch.shared.api.models.SchedulerJobBlockDto
import de.elronex.tt_tagebuch.shared.api.models.SchedulerLastExecutionsEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem
import de.elronex.tt_tagebuch.shared.api.models.canWriteTeams
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Treats January to May as the second half of the season. Calendar.MONTH counts from 0, so adding
 * 1 gives 1 to 12. In March, MONTH is 2, month becomes 3 and the result is true; in October, MONTH
 * is 9, month is 10 and the result is false. The device's current date and default time zone
 * decide the result.
 */
private fun isSecondHalfSeason(): Boolean {
    val month = Calendar.getInstance().get(Calendar.MONTH) + 1
    return month in 1..5
}

/**
 * A null initialTeamId opens an empty form for a new team; any other id is fetched and edited.
 * onSaved runs after each successful team save and after a successful myTischtennis team
 * configuration. onBack is wired only to the header button.
 */
@Composable
fun TeamEditorScreen(
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    seasonLabel: String,
    initialTeamId: Int?,
    onBack: () -> Unit,
    onSaved: () -> Unit,
) {
    val languageCode = LocalLanguageCode.current
    // The context gives access to the content resolver for uploads and is handed on to the lineup
    // panel and to document sharing.
    val context = LocalContext.current
    // Collected as state, so canWrite follows the club manager's current permissions; it is false
    // while no permissions are known.
    val clubState by dependencies.clubManager.state.collectAsState()
    val canWrite = clubState.currentPermissions?.canWriteTeams() == true
    val scope = rememberCoroutineScope()
    // Fixed by the id the screen was opened with, not by team, so the load effect still takes the
    // blank-form path after a new team has been saved here.
    val startedWithoutId = initialTeamId == null

    // Kept as a holder as well as a delegate, because reloadClubTeam and saveTeamWithMyTt receive
    // the holder itself rather than its current value. Keying on initialTeamId starts it empty
    // when the screen is opened for another team.
    val teamState = remember(initialTeamId) { mutableStateOf<ClubTeamDto?>(null) }
    var team by teamState
    // Starts true when an id is given, so the spinner shows from the first frame instead of an
    // empty form flashing before the load effect runs.
    var loadingTeam by remember(initialTeamId) { mutableStateOf(initialTeamId != null) }
    var teamLoadError by remember { mutableStateOf<String?>(null) }
    // Indexes the current tabs list, not a fixed tab, so the same number can mean a different tab
    // after the list is rebuilt.
    var tabIndex by remember { mutableIntStateOf(0) }

    // Stats only makes sense with a league; the other detail tabs need a saved team.
    val tabs = remember(team?.id, team?.leagueId) {
        // Basic is always added first, so the list is never empty. A new team gets only Basic. A
        // saved team whose leagueId is null or 0 gets five tabs, and one with leagueId 12 gets
        // six, with Stats second. The list is rebuilt only when the team's id or leagueId changes.
        buildList {
            add(TeamEditorTab.Basic)
            if (team != null) {
                if ((team!!.leagueId ?: 0) > 0) {
                    add(TeamEditorTab.Stats)
                }
            }
            if (team != null) {
                add(TeamEditorTab.Lineup)
                add(TeamEditorTab.Documents)
                add(TeamEditorTab.Jobs)
                add(TeamEditorTab.MyTischtennis)
            }
        }
    }
    // A rebuild can drop entries and leave the index out of range. On tab 5 of six, clearing the
    // league leaves five tabs, so the index falls back to 0. Until this runs, the tab row clamps
    // the index and the content area shows nothing.
    LaunchedEffect(tabs.size) {
        if (tabIndex >= tabs.size) {
            tabIndex = 0
        }
    }

    // Set by the Documents tab just before the picker opens; the picker callback reads it because
    // the activity result carries only the Uri.
    var pendingDocType by remember { mutableStateOf<String?>(null) }
    var formName by remember { mutableStateOf("") }
    var formLeagueId by remember { mutableStateOf<Int?>(null) }
    var formPlanned by remember { mutableStateOf("") }
    var formGender by remember { mutableStateOf("open") }
    var formAge by remember { mutableStateOf("adult") }
    // League options for the dropdown, discarded when the club or season changes.
    var leagues by remember(clubId, seasonId) { mutableStateOf<List<ClubLeagueOptionDto>>(emptyList()) }
    var leagueMenu by remember { mutableStateOf(false) }
    var genderMenu by remember { mutableStateOf(false) }
    var ageMenu by remember { mutableStateOf(false) }
    // Shared by the Basic tab's save and by document uploads, so an upload in progress also
    // disables the save button and changes its label.
    var saving by remember { mutableStateOf(false) }
    // A single message slot for the dialog at the end of the screen; a newer message replaces an
    // older one. Helpers that need to set it get the holder through infoState.
    val infoState = remember { mutableStateOf<String?>(null) }
    var info by infoState
    var playerStats by remember { mutableStateOf<List<LeaguePlayerStatDto>>(emptyList()) }
    var loadingStats by remember { mutableStateOf(false) }
    // Filled only by the Lineup tab's loads. The Stats tab gets whatever list is there, which
    // stays empty until Lineup has been opened.
    var clubMembers by remember { mutableStateOf<List<Member>>(emptyList()) }
    // Starts at the half that matches today's date; the string is passed unchanged to the lineup
    // API.
    var lineupHalf by remember { mutableStateOf(if (isSecondHalfSeason()) "second_half" else "first_half") }
    var lineupRows by remember { mutableStateOf<List<ClubTeamLineupRowDto>>(emptyList()) }
    var loadingLineup by remember { mutableStateOf(false) }
    var savingLineup by remember { mutableStateOf(false) }
    var documents by remember { mutableStateOf<List<TeamDocumentDto>>(emptyList()) }
    var loadingDocs by remember { mutableStateOf(false) }
    // Holds the id of the most recently started parse, so the documents section can mark that
    // entry; null when nothing is parsing.
    var parsingDocId by remember { mutableStateOf<Int?>(null) }
    // The scheduler data is fetched once per screen. After a failed fetch this stays false, so the
    // next visit to the Jobs tab tries again.
    var schedulerLoaded by remember { mutableStateOf(false) }
    var schedulerBlock by remember { mutableStateOf<SchedulerJobBlockDto?>(null) }
    // myTtUrl is used both to parse a URL and to configure the team; myTtLeagueUrl is used only to
    // configure the league.
    var myTtUrl by remember { mutableStateOf("") }
    var myTtLeagueUrl by remember { mutableStateOf("") }
    // Kept as a holder so that saveTeamWithMyTt can be given the busy flag itself rather than its
    // current value.
    val myTtBusyState = remember { mutableStateOf(false) }
    var myTtBusy by myTtBusyState
    // Options sent with the myTischtennis team and league configuration, all switched on at the
    // start.
    var createLeague by remember { mutableStateOf(true) }
    var createSeason by remember { mutableStateOf(true) }
    var createSeasonLeague by remember { mutableStateOf(true) }

    // Every label goes through MobileStrings with a German fallback for missing keys.
    fun t(key: String, fallback: String): String = MobileStrings.get(languageCode, key, fallback)

    // Failures are dropped and the previous member list stays. No loading flag is set for members.
    fun reloadMembers() {
        scope.launch {
            runCatching {
                withContext(Dispatchers.IO) { dependencies.membersApi.listMembers(clubId) }
            }.onSuccess { clubMembers = it }
        }
    }

    // Needs a saved team because of team!!, and it is called only from the Lineup tab, which
    // exists only then. lineupHalf is read when the coroutine runs, so a caller can set the half
    // first and then call this. On failure the old rows stay, and loadingLineup is cleared either
    // way because runCatching absorbs the error.
    fun reloadLineup() {
        scope.launch {
            loadingLineup = true
            runCatching {
                withContext(Dispatchers.IO) {
                    dependencies.clubTeamsApi.getLineup(team!!.id, lineupHalf)
                }
            }.onSuccess { lineupRows = it }
            loadingLineup = false
        }
    }

    fun reloadDocuments() {
        // Captures the team at call time and does nothing for an unsaved one, so a later change of
        // team does not redirect an upload refresh already started.
        val currentTeam = team ?: return
        scope.launch {
            loadingDocs = true
            runCatching {
                withContext(Dispatchers.IO) { loadTeamDocuments(dependencies, currentTeam.id) }
            }.onSuccess { documents = it }
            loadingDocs = false
        }
    }

    // Runs again only when the opening id, the club or the season changes, not when a new team is
    // saved. Leagues load first; if that fails, the team is not fetched and the error text
    // replaces the tabs.
    LaunchedEffect(initialTeamId, clubId, seasonId) {
        runCatching {
            leagues = withContext(Dispatchers.IO) { loadLeagues(dependencies, clubId, seasonId) }
            // The form goes back to the create defaults, which match the first values the menus
            // show.
            if (startedWithoutId) {
                formName = ""
                formLeagueId = null
                formPlanned = ""
                formGender = "open"
                formAge = "adult"
                loadingTeam = false
            } else {
                loadingTeam = true
                teamLoadError = null
                // initialTeamId is non-null on this path because startedWithoutId is false.
                val loaded = withContext(Dispatchers.IO) { loadTeam(dependencies, initialTeamId!!) }
                team = loaded
                formName = loaded.name
                formLeagueId = loaded.leagueId
                formPlanned = loaded.plannedLeagueName ?: ""
                // A null or blank value falls back to the dropdown default: a teamGender of ""
                // becomes "open" and a null teamAgeGroup becomes "adult". Non-blank values are
                // kept as they come.
                formGender = loaded.teamGender?.takeIf { it.isNotBlank() } ?: "open"
                formAge = loaded.teamAgeGroup?.takeIf { it.isNotBlank() } ?: "adult"
                loadingTeam = false
            }
        }.onFailure { e ->
            teamLoadError = e.message ?: t("mobile.teamLoadError", "Laden fehlgeschlagen")
            loadingTeam = false
        }
    }

    // Loads the data of the selected tab whenever the team or the tab changes.
    LaunchedEffect(team?.id, tabIndex, tabs) {
        // An index past the end of a rebuilt list loads nothing here. The reset to 0 then changes
        // tabIndex, which restarts this effect.
        val currentTab = tabs.getOrNull(tabIndex) ?: return@LaunchedEffect
        // A new team has only the Basic tab, so there is nothing to load.
        if (team == null) return@LaunchedEffect
        when (currentTab) {
            TeamEditorTab.Stats -> {
                // Uses the saved leagueId, not the form's, so a league picked but not saved does
                // not change the statistics. A failed load keeps the previous list.
                val lid = team!!.leagueId ?: return@LaunchedEffect
                loadingStats = true
                runCatching {
                    playerStats = withContext(Dispatchers.IO) {
                        loadPlayerStats(dependencies, clubId, lid, seasonId)
                    }
                }
                loadingStats = false
            }
            TeamEditorTab.Lineup -> {
                // Both reloads launch their own coroutines, so members and lineup load side by
                // side and this branch returns at once.
                reloadMembers()
                reloadLineup()
            }
            TeamEditorTab.Documents -> reloadDocuments()
            TeamEditorTab.Jobs -> {
                if (!schedulerLoaded) {
                    runCatching {
                        val env = withContext(Dispatchers.IO) { loadScheduler(dependencies, clubId) }
                        // Only the matchResults block is kept from the envelope. If data or the
                        // block is null, JobsTab shows its empty text, and the fetch still counts
                        // as done.
                        schedulerBlock = env.data?.matchResults
                        schedulerLoaded = true
                    }
                }
            }
            else -> Unit
        }
    }

    // The OpenDocument contract delivers null when the user cancels. An upload also needs a saved
    // team and a document type stored by onUpload; without all three nothing happens.
    val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        val currentTeam = team
        val docType = pendingDocType
        if (uri != null && currentTeam != null && docType != null) {
            scope.launch {
                saving = true
                runCatching {
                    withContext(Dispatchers.IO) {
                        // An unknown type falls back to a generic binary MIME type, and the whole
                        // file is read into memory before the upload.
                        val mimeType = context.contentResolver.getType(uri) ?: "application/octet-stream"
                        // A null stream makes error() throw, and runCatching turns that into the
                        // failure message below.
                        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                            ?: error(t("mobile.teamDocReadError", "Datei konnte nicht gelesen werden"))
                        // The last path segment of the content Uri becomes the file name, with
                        // "upload.bin" when the Uri has none.
                        dependencies.teamDocumentsApi.upload(currentTeam.id, docType, bytes, uri.lastPathSegment ?: "upload.bin", mimeType)
                    }
                }.onSuccess {
                    info = t("mobile.teamDocUploaded", "Dokument hochgeladen")
                    // Refetches the list so the new document appears.
                    reloadDocuments()
                }.onFailure {
                    info = it.message ?: t("mobile.teamDocUploadError", "Hochladen fehlgeschlagen")
                }
                saving = false
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                backButtonIcon()
            }
            // Shows "Neue Mannschaft" until a team exists, then the team's name, so the title
            // changes right after a new team is first saved.
            Text(
                text = if (team == null) t("mobile.teamNew", "Neue Mannschaft") else team?.name ?: "…",
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.h6,
            )
        }
        // While the team loads only the spinner shows, so no tab can act on a team that is not
        // there yet.
        if (loadingTeam) {
            CircularProgressIndicator(modifier = Modifier.padding(top = 24.dp))
        } else {
            // Copied to a local val so the smart cast to non-null works; a delegated state
            // property cannot be smart-cast.
            val loadError = teamLoadError
            if (loadError == null) {
                // The index is clamped for the frame before the reset effect runs; with three tabs
                // and tabIndex 5, the row marks tab 2.
                ScrollableTabRow(
                    selectedTabIndex = tabIndex.coerceIn(0, (tabs.size - 1).coerceAtLeast(0)),
                    modifier = Modifier.fillMaxWidth(),
                    edgePadding = 0.dp,
                ) {
                    tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = tabIndex == index,
                            onClick = { tabIndex = index },
                            text = { Text(t(tab.labelKey, tab.fallback)) },
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // weight(1f) gives the tab content the height left under the header and tab row,
                // so the Basic tab's vertical scroll gets a bounded height.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // An out-of-range index shows nothing until it is reset. The detail tabs exist
                    // only for a saved team, which is what their team!! calls rely on.
                    when (tabs.getOrNull(tabIndex)) {
                        null -> Unit
                        // Each menu pick also closes its menu, so a dropdown shuts as soon as a
                        // value is chosen.
                        TeamEditorTab.Basic -> BasicTab(
                            translateFn = ::t,
                            canWrite = canWrite,
                            isNew = team == null,
                            formName = formName,
                            onFormNameChange = { formName = it },
                            formLeagueId = formLeagueId,
                            leagues = leagues,
                            leagueMenu = leagueMenu,
                            onLeagueMenuChange = { leagueMenu = it },
                            onLeagueSelected = {
                                formLeagueId = it
                                leagueMenu = false
                            },
                            formPlanned = formPlanned,
                            onFormPlannedChange = { formPlanned = it },
                            formGender = formGender,
                            formAge = formAge,
                            genderMenu = genderMenu,
                            onGenderMenuChange = { genderMenu = it },
                            ageMenu = ageMenu,
                            onAgeMenuChange = { ageMenu = it },
                            onGenderSelected = {
                                formGender = it
                                genderMenu = false
                            },
                            onAgeSelected = {
                                formAge = it
                                ageMenu = false
                            },
                            saving = saving,
                            team = team,
                            onSave = {
                                if (canWrite && formName.isNotBlank()) {
                                    // saving and info are set before the coroutine starts, so the
                                    // button shows its saving label at once and an older message
                                    // is cleared.
                                    saving = true
                                    info = null
                                    scope.launch {
                                        runCatching {
                                            withContext(Dispatchers.IO) {
                                                // team is read at request time: null creates the
                                                // team in this club and season, and otherwise the
                                                // saved id is updated. The name and planned league
                                                // are trimmed, and a blank planned league is sent as
                                                // null.
                                                val current = team
                                                if (current == null) {
                                                    dependencies.clubTeamsApi.createClubTeam(
                                                        clubId,
                                                        ClubTeamCreateBody(
                                                            seasonId = seasonId,
                                                            name = formName.trim(),
                                                            leagueId = formLeagueId,
                                                            plannedLeagueName = formPlanned.trim().takeIf { it.isNotBlank() },
                                                            teamGender = formGender,
                                                            teamAgeGroup = formAge,
                                                        ),
                                                    )
                                                } else {
                                                    // The update body carries no seasonId, unlike the
                                                    // create body.
                                                    dependencies.clubTeamsApi.updateClubTeam(
                                                        clubTeamId = current.id,
                                                        body = ClubTeamUpdateBody(
                                                            name = formName.trim(),
                                                            leagueId = formLeagueId,
                                                            plannedLeagueName = formPlanned.trim().takeIf { it.isNotBlank() },
                                                            teamGender = formGender,
                                                            teamAgeGroup = formAge,
                                                        ),
                                                    )
                                                }
                                            }
                                        }.fold(
                                            onSuccess = { saved ->
                                                saving = false
                                                // The saved team is kept, so a new team is updated,
                                                // not created again, on the next save.
                                                team = saved
                                                tabIndex = 0
                                                info = t("mobile.teamSaved", "Gespeichert")
                                                onSaved()
                                            },
                                            onFailure = { throwable ->
                                                saving = false
                                                info = throwable.message
                                                    ?: t("mobile.teamSaveError", "Speichern fehlgeschlagen")
                                            },
                                        )
                                    }
                                }
                            },
                        )
                        // A reload reads leagueId from the saved team and does nothing while it is
                        // null.
                        TeamEditorTab.Stats -> StatsTab(
                            translateFn = ::t,
                            loadingStats = loadingStats,
                            playerStats = playerStats,
                            secondHalfSeason = isSecondHalfSeason(),
                            clubMembers = clubMembers,
                            onReload = {
                                val lid = team?.leagueId
                                if (lid != null) {
                                    scope.launch {
                                        loadingStats = true
                                        runCatching {
                                            playerStats = withContext(Dispatchers.IO) {
                                                loadPlayerStats(dependencies, clubId, lid, seasonId)
                                            }
                                        }
                                        loadingStats = false
                                    }
                                }
                            },
                        )
                        // A change of half is stored first, and reloadLineup then reads the new
                        // value when its coroutine runs.
                        TeamEditorTab.Lineup -> LineupTab(
                            translateFn = ::t,
                            context = context,
                            canWrite = canWrite,
                            team = team!!,
                            seasonLabel = seasonLabel,
                            clubMembers = clubMembers,
                            lineupHalf = lineupHalf,
                            onLineupHalfChange = { half ->
                                lineupHalf = half
                                reloadLineup()
                            },
                            loadingLineup = loadingLineup,
                            saving = savingLineup,
                            lineupRows = lineupRows,
                            onSaveLineup = { rows ->
                                val currentTeam = team
                                if (currentTeam != null) {
                                    // savingLineup is separate from saving, so saving a lineup
                                    // does not disable the Basic tab's button.
                                    scope.launch {
                                        savingLineup = true
                                        runCatching {
                                            withContext(Dispatchers.IO) {
                                                // The half is read at request time, and on success
                                                // the rows the server returns replace the local
                                                // list.
                                                sendLineupUpdate(dependencies, rows, currentTeam, lineupHalf)
                                            }
                                        }.onSuccess {
                                            lineupRows = it
                                        }.onFailure {
                                            // The exception's message goes straight into the
                                            // dialog here, with no translated fallback.
                                            info = it.message
                                        }
                                        savingLineup = false
                                    }
                                }
                            },
                            onReload = {
                                reloadMembers()
                                reloadLineup()
                            },
                        )
                        // onUpload stores the document type and then opens the picker for PDFs and
                        // images; the picker callback above completes the upload.
                        TeamEditorTab.Documents -> DocumentsTab(
                            translateFn = ::t,
                            canWrite = canWrite,
                            team = team!!,
                            documents = documents,
                            loadingDocs = loadingDocs,
                            parsingDocId = parsingDocId,
                            onUpload = { docType ->
                                pendingDocType = docType
                                documentPicker.launch(arrayOf("application/pdf", "image/*"))
                            },
                            onParse = { doc ->
                                val currentTeam = team
                                if (currentTeam != null) {
                                    scope.launch {
                                        // parsingDocId marks the document in progress and is
                                        // cleared after success or failure. The team's saved
                                        // leagueId is passed along with the parse.
                                        parsingDocId = doc.id
                                        runCatching {
                                            withContext(Dispatchers.IO) {
                                                parseTeamDocument(dependencies, doc, currentTeam.leagueId)
                                            }
                                        }.onSuccess {
                                            info = t("mobile.teamDocParsed", "Dokument ausgewertet")
                                        }.onFailure {
                                            info = it.message ?: t("mobile.teamDocParseError", "Auswertung fehlgeschlagen")
                                        }
                                        parsingDocId = null
                                    }
                                }
                            },
                            onOpen = { doc ->
                                scope.launch {
                                    // No busy flag is set for opening; only a failure is reported,
                                    // with the exception's message.
                                    runCatching {
                                        // Downloads the file and hands it to the share sheet.
                                        shareTeamDocument(doc, context, dependencies, infoState)
                                    }.onFailure {
                                        info = it.message
                                    }
                                }
                            },
                        )
                        // Shows whatever scheduler block the tab effect has loaded; the team id is
                        // passed along with it.
                        TeamEditorTab.Jobs -> JobsTab(
                            translateFn = ::t,
                            block = schedulerBlock,
                            teamId = team!!.id,
                        )
                        // All four myTischtennis actions share myTtBusy and report their outcome
                        // through info.
                        TeamEditorTab.MyTischtennis -> MyTtTab(
                            translateFn = ::t,
                            team = team!!,
                            myTtBusy = myTtBusy,
                            myTtUrl = myTtUrl,
                            onMyTtUrlChange = { myTtUrl = it },
                            myTtLeagueUrl = myTtLeagueUrl,
                            onMyTtLeagueUrlChange = { myTtLeagueUrl = it },
                            createLeague = createLeague,
                            onCreateLeagueChange = { createLeague = it },
                            createSeason = createSeason,
                            onCreateSeasonChange = { createSeason = it },
                            createSeasonLeague = createSeasonLeague,
                            onCreateSeasonLeagueChange = { createSeasonLeague = it },
                            onParseUrl = {
                                scope.launch {
                                    // The parse result is not kept; a success only shows a
                                    // message.
                                    myTtBusy = true
                                    runCatching {
                                        withContext(Dispatchers.IO) {
                                            dependencies.myTischtennisApi.parseUrl(myTtUrl.trim())
                                        }
                                    }.onSuccess {
                                        info = t("mobile.teamMyTtUrlParsed", "URL erkannt")
                                    }.onFailure {
                                        info = it.message ?: t("mobile.teamMyTtError", "Aktion fehlgeschlagen")
                                    }
                                    myTtBusy = false
                                }
                            },
                            onConfigureTeam = {
                                val currentTeam = team
                                if (currentTeam != null) {
                                    scope.launch {
                                        // Configuring and reloading share one runCatching. If the
                                        // reload fails after the configuration succeeded, the
                                        // failure message shows and onSaved is not called.
                                        myTtBusy = true
                                        runCatching {
                                            withContext(Dispatchers.IO) {
                                                dependencies.myTischtennisApi.configureTeam(MyTtConfigureTeamBody(
                                                    teamId = currentTeam.id,
                                                    teamPortraitUrl = myTtUrl.trim(),
                                                    createLeague = createLeague,
                                                    createSeason = createSeason,
                                                ))
                                            }
                                            // The linked team is reloaded, so its myTischtennis status shows at once.
                                            team = withContext(Dispatchers.IO) { reloadClubTeam(dependencies, teamState) }
                                        }.onSuccess {
                                            info = t("mobile.teamMyTtConfigured", "Konfiguriert")
                                            onSaved()
                                        }.onFailure {
                                            info = it.message ?: t("mobile.teamMyTtError", "Aktion fehlgeschlagen")
                                        }
                                        myTtBusy = false
                                    }
                                }
                            },
                            onConfigureLeague = {
                                scope.launch {
                                    // MyTtConfigureLeagueBody takes the trimmed league URL and the
                                    // season-league flag by position; the team is not reloaded
                                    // afterwards.
                                    myTtBusy = true
                                    runCatching {
                                        withContext(Dispatchers.IO) {
                                            dependencies.myTischtennisApi.configureLeague(
                                                MyTtConfigureLeagueBody(myTtLeagueUrl.trim(),
                                                createSeasonLeague),
                                            )
                                        }
                                    }.onSuccess {
                                        info = t("mobile.teamMyTtConfigured", "Konfiguriert")
                                    }.onFailure {
                                        info = it.message ?: t("mobile.teamMyTtError", "Aktion fehlgeschlagen")
                                    }
                                    myTtBusy = false
                                }
                            },
                            onFetch = {
                                // Starts the server's fetch job and follows it to its end; fetched
                                // data changes the team, so the caller refreshes as after a save.
                                scope.launch {
                                    // Gets the holders for the busy flag, the team and the
                                    // message, not their current values, along with onSaved and
                                    // the language code.
                                    saveTeamWithMyTt(myTtBusyState, dependencies, teamState, onSaved, languageCode, infoState)
                                }
                            },
                        )
                    }
                }
            } else {
                Text(loadError, color = MaterialTheme.colors.error)
            }
        }
    }

    // Shown while info is set. Dismissing the dialog or pressing OK clears it, and the title is
    // translated separately through infoDialogTitle.
    info?.let { message ->
        AlertDialog(
            onDismissRequest = { info = null },
            confirmButton = {
                TextButton(onClick = { info = null }) {
                    Text(t("common.confirm", "OK"))
                }
            },
            title = { infoDialogTitle(languageCode) },
            text = { Text(message) },
        )
    }
}

/**
 * Draws only the arrow; the IconButton around it in the header handles the click.
 */
@Composable
fun backButtonIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
    )
}

/**
 * Takes the language code directly instead of the screen's translate function, with "Hinweis" as
 * the fallback.
 */
@Composable
fun infoDialogTitle(languageCode: String) {
    Text(MobileStrings.get(languageCode, "common.info", "Hinweis"))
}

/**
 * Picks one of three views: a spinner while stats load, a hint for an empty list, or the
 * statistics section.
 */
@Composable
fun StatsTab(
    translateFn: (String, String) -> String,
    loadingStats: Boolean,
    playerStats: List<LeaguePlayerStatDto>,
    secondHalfSeason: Boolean,
    clubMembers: List<Member>,
    onReload: () -> Unit,
) {
    Column {
        if (loadingStats) {
            CircularProgressIndicator()
        } else if (playerStats.isEmpty()) {
            Text(
                text = translateFn("mobile.teamNoStats", "Keine Spielerstatistiken."),
            )
        } else {
            // This branch runs only while loadingStats is false, so the section always gets
            // loading = false. A refresh from inside it sets loadingStats, which switches the
            // whole tab to the spinner.
            TeamPlayerStatsSection(
                t = translateFn,
                loading = loadingStats,
                stats = playerStats,
                secondHalf = secondHalfSeason,
                members = clubMembers,
                onRefresh = onReload,
            )
        }
    }
}

/**
 * Passes its parameters to TeamLineupBoardPanel under that panel's names. onPersist hands back
 * assignment items, which the screen sends together with the half that is current when the request
 * runs.
 */
@Composable
fun LineupTab(
    translateFn: (String, String) -> String,
    context: Context,
    canWrite: Boolean,
    team: ClubTeamDto,
    seasonLabel: String,
    clubMembers: List<Member>,
    lineupHalf: String,
    onLineupHalfChange: (String) -> Unit,
    loadingLineup: Boolean,
    saving: Boolean,
    lineupRows: List<ClubTeamLineupRowDto>,
    onSaveLineup: (List<TeamLineupAssignmentItem>) -> Unit,
    onReload: () -> Unit,
) {
    TeamLineupBoardPanel(
        t = translateFn,
        context = context,
        canWrite = canWrite,
        team = team,
        seasonLabel = seasonLabel,
        members = clubMembers,
        lineupHalf = lineupHalf,
        onHalfChange = onLineupHalfChange,
        loading = loadingLineup,
        saving = saving,
        lineupRows = lineupRows,
        onPersist = onSaveLineup,
        onReload = onReload,
    )
}

/**
 * Passes its parameters to TeamDocumentsSection. Picking an upload type opens the screen's file
 * picker, and parsingDocId lets the section mark the entry being parsed.
 */
@Composable
fun DocumentsTab(
    translateFn: (String, String) -> String,
    canWrite: Boolean,
    team: ClubTeamDto,
    documents: List<TeamDocumentDto>,
    loadingDocs: Boolean,
    parsingDocId: Int?,
    onUpload: (String) -> Unit,
    onParse: (TeamDocumentDto) -> Unit,
    onOpen: (TeamDocumentDto) -> Unit,
) {
    TeamDocumentsSection(
        t = translateFn,
        canWrite = canWrite,
        team = team,
        loading = loadingDocs,
        documents = documents,
        onPickUpload = onUpload,
        parsingId = parsingDocId,
        onParse = onParse,
        onOpen = onOpen,
    )
}

/**
 * block is null before the scheduler data arrives, after a failed fetch, and when the envelope has
 * no match-results block; all three cases show the same empty text.
 */
@Composable
private fun JobsTab(
    translateFn: (String, String) -> String,
    block: SchedulerJobBlockDto?,
    teamId: Int,
) {
    if (block == null) {
        Text(translateFn("mobile.teamJobsEmpty", "Keine Auftragsdaten."))
    } else {
        TeamSchedulerJobsSection(
            t = translateFn,
            block = block,
            teamId = teamId,
        )
    }
}

/**
 * Holds no state of its own: the URL fields and option flags live in TeamEditorScreen, so they
 * survive switching to another tab and back.
 */
@Composable
private fun MyTtTab(
    translateFn: (String, String) -> String,
    team: ClubTeamDto,
    myTtBusy: Boolean,
    myTtUrl: String,
    onMyTtUrlChange: (String) -> Unit,
    myTtLeagueUrl: String,
    onMyTtLeagueUrlChange: (String) -> Unit,
    createLeague: Boolean,
    onCreateLeagueChange: (Boolean) -> Unit,
    createSeason: Boolean,
    onCreateSeasonChange: (Boolean) -> Unit,
    createSeasonLeague: Boolean,
    onCreateSeasonLeagueChange: (Boolean) -> Unit,
    onParseUrl: () -> Unit,
    onConfigureTeam: () -> Unit,
    onConfigureLeague: () -> Unit,
    onFetch: () -> Unit,
) {
    // All myTischtennis actions live in TeamMyTtSection; the team's myTischtennis status is always
    // there, so the section shows for every saved team.
    val myTt = myTtStatus(team, translateFn)
    // myTtStatus derives from the team whether there is anything to show; null shows the sync hint
    // in place of the actions.
    if (myTt == null) {
        Text(
            translateFn(
                "mobile.teamMyTtEmpty",
                "Keine myTischtennis-Daten. Bitte synchronisieren.",
            ),
        )
    } else {
        TeamMyTtSection(
            t = translateFn,
            team = team,
            busy = myTtBusy,
            url = myTtUrl,
            onUrl = onMyTtUrlChange,
            leagueUrl = myTtLeagueUrl,
            onLeagueUrl = onMyTtLeagueUrlChange,
            createLeague = createLeague,
            onCreateLeague = onCreateLeagueChange,
            createSeason = createSeason,
            onCreateSeason = onCreateSeasonChange,
            createSeasonLeague = createSeasonLeague,
            onCreateSeasonLeague = onCreateSeasonLeagueChange,
            onParse = onParseUrl,
            onConfigureTeam = onConfigureTeam,
            onConfigureLeague = onConfigureLeague,
            onFetch = onFetch,
        )
    }
}

/**
 * A missing team fails the request; its message is shown by the load effect.
 */
private suspend fun loadTeam(dependencies: AppDependencies, teamId: Int): ClubTeamDto {
    // Does not switch dispatchers itself; the load effect calls it inside
    // withContext(Dispatchers.IO).
    return dependencies.clubTeamsApi.getClubTeam(teamId)
}

internal suspend fun loadLeagues(
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
): List<ClubLeagueOptionDto> {
    // An empty list means the dropdown offers only "no league".
    return dependencies.clubTeamsApi.listLeagues(clubId, seasonId)
}

private suspend fun loadPlayerStats(
    dependencies: AppDependencies,
    clubId: Int,
    leagueId: Int,
    seasonId: Int,
): List<LeaguePlayerStatDto> {
    // An empty list is shown by StatsTab as "no statistics".
    return dependencies.matchesApi.getLeaguePlayerStats(clubId, leagueId, seasonId)
}

private suspend fun loadScheduler(
    dependencies: AppDependencies,
    clubId: Int,
): SchedulerLastExecutionsEnvelopeDto {
    // Delegates unchanged. The Jobs branch of the tab effect keeps only data?.matchResults from
    // the envelope.
    return loadSchedulerLastExecutions(dependencies, clubId)
}

/**
 * Every value comes from TeamEditorScreen and every change goes back through a callback, so what
 * was typed survives tab switches. Only the scroll position is remembered here.
 */
@Composable
private fun BasicTab(
    translateFn: (String, String) -> String,
    canWrite: Boolean,
    isNew: Boolean,
    formName: String,
    onFormNameChange: (String) -> Unit,
    formLeagueId: Int?,
    leagues: List<ClubLeagueOptionDto>,
    leagueMenu: Boolean,
    onLeagueMenuChange: (Boolean) -> Unit,
    onLeagueSelected: (Int?) -> Unit,
    formPlanned: String,
    onFormPlannedChange: (String) -> Unit,
    formGender: String,
    formAge: String,
    genderMenu: Boolean,
    onGenderMenuChange: (Boolean) -> Unit,
    ageMenu: Boolean,
    onAgeMenuChange: (Boolean) -> Unit,
    onGenderSelected: (String) -> Unit,
    onAgeSelected: (String) -> Unit,
    saving: Boolean,
    team: ClubTeamDto?,
    onSave: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        // Without write permission this hint shows, the text fields become read-only, the menu
        // buttons are disabled and the save button is left out.
        if (!canWrite) {
            Text(
                translateFn(
                    "mobile.teamNoWrite",
                    "Keine Schreibrechte für Mannschaften in diesem Verein.",
                ),
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
        OutlinedTextField(
            value = formName,
            onValueChange = onFormNameChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text(translateFn("mobile.teamName", "Name")) },
            readOnly = !canWrite,
        )
        Text(
            translateFn("mobile.tableLeague", "Liga"),
            style = MaterialTheme.typography.subtitle2,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        )
        Box(modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(
                onClick = { onLeagueMenuChange(true) },
                enabled = canWrite,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Shows the name of the matching option. A null id, or an id missing from the
                // list, for example when the leagues failed to load, shows the "no league" text,
                // while formLeagueId itself keeps its value.
                val label = leagues.find { it.id == formLeagueId }?.name
                    ?: translateFn("mobile.teamLeagueNone", "Keine Liga (optional)")
                Text(label)
            }
            DropdownMenu(
                expanded = leagueMenu,
                onDismissRequest = { onLeagueMenuChange(false) },
            ) {
                // The first entry passes null and so clears the league choice.
                DropdownMenuItem(onClick = { onLeagueSelected(null) }) {
                    Text(translateFn("mobile.teamLeagueNone", "Keine Liga (optional)"))
                }
                leagues.forEach { league ->
                    DropdownMenuItem(onClick = { onLeagueSelected(league.id) }) {
                        Text(league.name)
                    }
                }
            }
        }
        OutlinedTextField(
            value = formPlanned,
            onValueChange = onFormPlannedChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            singleLine = true,
            label = { Text(translateFn("mobile.teamPlannedLeague", "Geplante Liga")) },
            readOnly = !canWrite,
        )
        Text(
            translateFn("mobile.teamGender", "Geschlecht"),
            style = MaterialTheme.typography.subtitle2,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        )
        Box(modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(
                onClick = { onGenderMenuChange(true) },
                enabled = canWrite,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Any value other than "male" or "female" is labelled Offen; the stored value
                // itself is not changed by this label.
                Text(
                    when (formGender) {
                        "male" -> translateFn("mobile.teamGenderMale", "Männlich")
                        "female" -> translateFn("mobile.teamGenderFemale", "Weiblich")
                        else -> translateFn("mobile.teamGenderOpen", "Offen")
                    },
                )
            }
            DropdownMenu(
                expanded = genderMenu,
                onDismissRequest = { onGenderMenuChange(false) },
            ) {
                DropdownMenuItem(onClick = { onGenderSelected("open") }) {
                    Text(translateFn("mobile.teamGenderOpen", "Offen"))
                }
                DropdownMenuItem(onClick = { onGenderSelected("male") }) {
                    Text(translateFn("mobile.teamGenderMale", "Männlich"))
                }
                DropdownMenuItem(onClick = { onGenderSelected("female") }) {
                    Text(translateFn("mobile.teamGenderFemale", "Weiblich"))
                }
            }
        }
        Text(
            translateFn("mobile.teamAge", "Altersgruppe"),
            style = MaterialTheme.typography.subtitle2,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        )
        Box(modifier = Modifier.fillMaxWidth()) {
            OutlinedButton(
                onClick = { onAgeMenuChange(true) },
                enabled = canWrite,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Any value other than "youth" or "senior" is labelled Erwachsene, including a
                // server value the menu does not offer.
                Text(
                    when (formAge) {
                        "youth" -> translateFn("mobile.teamAgeYouth", "Jugend")
                        "senior" -> translateFn("mobile.teamAgeSenior", "Senioren")
                        else -> translateFn("mobile.teamAgeAdult", "Erwachsene")
                    },
                )
            }
            DropdownMenu(
                expanded = ageMenu,
                onDismissRequest = { onAgeMenuChange(false) },
            ) {
                DropdownMenuItem(onClick = { onAgeSelected("youth") }) {
                    Text(translateFn("mobile.teamAgeYouth", "Jugend"))
                }
                DropdownMenuItem(onClick = { onAgeSelected("adult") }) {
                    Text(translateFn("mobile.teamAgeAdult", "Erwachsene"))
                }
                DropdownMenuItem(onClick = { onAgeSelected("senior") }) {
                    Text(translateFn("mobile.teamAgeSenior", "Senioren"))
                }
            }
        }
        if (canWrite) {
            // Enabled only for a name with non-space content and no save or upload in progress; a
            // name of three spaces leaves it disabled.
            Button(
                onClick = onSave,
                enabled = formName.trim().isNotBlank() && !saving,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
            ) {
                Text(
                    if (saving) {
                        translateFn("common.saving", "Speichern…")
                    } else {
                        translateFn("common.save", "Speichern")
                    },
                )
            }
        }
    }
}
