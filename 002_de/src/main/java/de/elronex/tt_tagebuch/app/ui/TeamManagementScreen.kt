/*
 * Shows a Compose screen for managing a club's teams for one season at a time, with a teams list
 * and a planning workspace. It reads the current club and its permissions from the club manager's
 * state flow. It loads the seasons once per club and selects the server's current season, and
 * every change of season or reload token then reloads teams and leagues on the IO dispatcher. The
 * editor, the planning view and deletion all report back by bumping that token. All remembered
 * state lives in the one composable: the editor replaces the list while open, and deletion and
 * error notices appear as alert dialogs layered over it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.ScheduleLogic
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.SeasonDto
import de.elronex.tt_tagebuch.shared.api.models.canReadTeams
import de.elronex.tt_tagebuch.shared.api.models.canWriteTeams
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Outer padding of the list layout; the editor screen is drawn without it.
 */
private val TeamPad: Dp = 20.dp

/**
 * Entry composable for team management; onBack is only wired to the header's back arrow, while the
 * editor's own back action just closes the editor and returns here.
 */
@Composable
fun TeamManagementScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val languageCode = LocalLanguageCode.current
    // Keyed on the language code so the lookup lambda is rebuilt, and every label re-resolved,
    // when the app language changes; fallback is the German text shown when the key is missing.
    val getMobileString = remember(languageCode) {
        { key: String, fallback: String -> MobileStrings.get(languageCode, key, fallback) }
    }
    val clubState by dependencies.clubManager.state.collectAsState()
    // With no club selected the composable returns before emitting any UI, so the screen renders
    // empty until a club is set.
    val clubId = clubState.currentClubId ?: return
    val perms = clubState.currentPermissions
    // Missing permissions count as no access: a null perms object yields false for both flags.
    val canRead = perms?.let { canReadTeams(it) } == true
    val canWrite = perms?.let { canWriteTeams(it) } == true
    val scope = rememberCoroutineScope()

    // These states are keyed on clubId, so switching clubs discards seasons, selection, lists,
    // search text and errors and starts again with loading = true.
    var seasons by remember(clubId) { mutableStateOf<List<SeasonDto>>(emptyList()) }
    var selectedSeasonId by remember(clubId) { mutableStateOf<Int?>(null) }
    var teams by remember(clubId) { mutableStateOf<List<ClubTeamDto>>(emptyList()) }
    var leagues by remember(clubId) { mutableStateOf<List<ClubLeagueOptionDto>>(emptyList()) }
    var loading by remember(clubId) { mutableStateOf(true) }
    var error by remember(clubId) { mutableStateOf<String?>(null) }
    var search by remember(clubId) { mutableStateOf("") }
    var reloadToken by remember(clubId) { mutableStateOf(0) }
    // These states are not keyed on clubId and survive a club switch, including the open editor
    // and chosen workspace.
    var editorOpen by remember { mutableStateOf(false) }
    var editorTeamId by remember { mutableStateOf<Int?>(null) }
    var workspace by remember { mutableStateOf(TeamWorkspaceSection.Teams) }
    var seasonMenuExpanded by remember { mutableStateOf(false) }
    var deleteTarget by remember { mutableStateOf<ClubTeamDto?>(null) }
    var deleting by remember { mutableStateOf(false) }
    var infoMessage by remember { mutableStateOf<String?>(null) }

    // Only the change of reloadToken matters: it is a key of the team-loading effect, so
    // incrementing it restarts that effect for the same club and season.
    fun reload() {
        reloadToken += 1
    }

    // Loads the seasons; selects the current one when none is selected yet.
    LaunchedEffect(clubId) {
        try {
            // Seasons are ordered by descending id, so the highest id appears first in the season
            // menu.
            val loaded = kotlinx.coroutines.withContext(Dispatchers.IO) {
                dependencies.seasonsApi.listSeasons()
            }.sortedByDescending { it.id }
            seasons = loaded
            // With no seasons the team effect never runs (it returns early on a null season), so
            // loading must be cleared here or the spinner would stay forever.
            if (loaded.isEmpty()) {
                selectedSeasonId = null
                teams = emptyList()
                leagues = emptyList()
                loading = false
                return@LaunchedEffect
            }
            // An existing selection is kept instead of being replaced by the server's current
            // season.
            if (selectedSeasonId != null) {
                return@LaunchedEffect
            }
            val current = kotlinx.coroutines.withContext(Dispatchers.IO) {
                dependencies.seasonsApi.getCurrentSeason()
            }
            // Setting the id is what starts the team-loading effect below; if this id is absent
            // from the loaded list, the season button falls back to the "pick a season" label.
            selectedSeasonId = current.id
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Failure here also means no season gets selected, so loading is cleared directly; the
            // message falls back to the localized text when the exception has none.
            loading = false
            error = e.message
                ?: getMobileString("mobile.teamLoadError", "Daten konnten nicht geladen werden.")
        }
    }

    // Restarts on club change, season change or reload; a running load is cancelled when any key
    // changes, so only the latest selection writes its results.
    LaunchedEffect(clubId, selectedSeasonId, reloadToken) {
        val seasonId = selectedSeasonId ?: return@LaunchedEffect
        // The error is cleared before each attempt, so a previous failure disappears once a reload
        // starts.
        loading = true
        error = null
        try {
            // Teams and leagues load one after the other; if either call throws, neither list is
            // replaced and the previously shown data stays on screen.
            val loadedTeams = kotlinx.coroutines.withContext(Dispatchers.IO) {
                dependencies.clubTeamsApi.listClubTeams(clubId, seasonId)
            }
            val loadedLeagues = kotlinx.coroutines.withContext(Dispatchers.IO) {
                loadLeagues(dependencies, clubId, seasonId)
            }
            // Ordering of teams is delegated to the shared schedule logic; leagues are simply
            // ordered by name.
            teams = ScheduleLogic.sortClubTeams(loadedTeams)
            leagues = loadedLeagues.sortedBy { it.name }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error = e.message
                ?: getMobileString("mobile.teamLoadError", "Daten konnten nicht geladen werden.")
        } finally {
            // Runs on success and failure alike, but not relevant to a later effect, which sets
            // loading = true again when it starts.
            loading = false
        }
    }

    // Recomputed only when teams or the search text change. The query is trimmed and lowercased
    // with the root locale; a blank query returns the list unchanged. Otherwise a team matches
    // when any non-null field among name, league name, season label and planned league name
    // contains it, e.g. search " Herren " becomes "herren" and matches a team whose league is
    // "Herren Bezirksliga".
    val filtered = remember(teams, search) {
        val q = search.trim().lowercase(Locale.ROOT)
        if (q.isEmpty()) {
            teams
        } else {
            teams.filter { team ->
                sequenceOf(
                    team.name,
                    team.league?.name,
                    team.season?.season,
                    team.plannedLeagueName
                ).filterNotNull().any { it.lowercase(Locale.ROOT).contains(q) }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The editor takes over the whole screen and needs a season; the non-null check here is
        // what the !! on the next line relies on.
        if (editorOpen && selectedSeasonId != null) {
            val seasonId = selectedSeasonId!!
            // An unknown season id gives an empty label rather than failing.
            val seasonName = seasons.firstOrNull { it.id == seasonId }?.season ?: ""
            // editorTeamId null opens the editor for a new team; onSaved only bumps the reload
            // token, leaving the editor open until its back action clears editorOpen.
            TeamEditorScreen(
                dependencies = dependencies,
                clubId = clubId,
                seasonId = seasonId,
                seasonLabel = seasonName,
                initialTeamId = editorTeamId,
                onBack = { editorOpen = false },
                onSaved = { reload() }
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(TeamPad),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        managementBackArrowIcon()
                    }
                    Text(
                        text = getMobileString("navigation.teamManagement", "Team-Verwaltung"),
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.h6
                    )
                    // New teams can only be created from the Teams workspace, and only once a
                    // season is selected and no load is running.
                    if (canWrite && workspace == TeamWorkspaceSection.Teams) {
                        Button(
                            onClick = {
                                editorTeamId = null
                                editorOpen = true
                            },
                            enabled = !loading && selectedSeasonId != null
                        ) {
                            Text(getMobileString("mobile.newTeam", "Neue Mannschaft"))
                        }
                    }
                }
                // Without read permission only the header row is shown; season picker, tabs and
                // list are skipped.
                if (!canRead) {
                    Text(
                        getMobileString("mobile.noTeamAccess", "Keine Berechtigung für die Team-Verwaltung.")
                    )
                } else {
                    if (workspace == TeamWorkspaceSection.Teams) {
                        Text(
                            getMobileString(
                                "mobile.teamsIntro",
                                "Mannschaften pro Saison verwalten (Name, Liga, geplante Liga, Geschlechtsklasse, Altersklasse)."
                            ),
                            color = MaterialTheme.colors.onSurface.copy(alpha = 0.72f),
                            style = MaterialTheme.typography.caption
                        )
                    } else {
                        Text(
                            getMobileString(
                                "teamManagement.planningSubtitle",
                                "Spieler dem Pool „Möchte spielen“ zuordnen und auf Mannschaften verteilen."
                            ),
                            color = MaterialTheme.colors.onSurface.copy(alpha = 0.72f),
                            style = MaterialTheme.typography.caption
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "${getMobileString("mobile.season", "Saison")}:",
                            style = MaterialTheme.typography.body2
                        )
                        // The Box anchors the dropdown menu to the season button's position.
                        Box {
                            OutlinedButton(
                                onClick = { seasonMenuExpanded = true },
                                enabled = seasons.isNotEmpty()
                            ) {
                                // Shows the selected season's label, or the pick prompt when
                                // nothing is selected or the id is not in the list.
                                Text(
                                    seasons.firstOrNull { it.id == selectedSeasonId }?.season
                                        ?: getMobileString("mobile.seasonPick", "Saison wählen")
                                )
                            }
                            DropdownMenu(
                                expanded = seasonMenuExpanded,
                                onDismissRequest = { seasonMenuExpanded = false }
                            ) {
                                // Picking a season changes a key of the team effect, which reloads
                                // teams and leagues; the old list stays visible while loading.
                                seasons.forEach { season ->
                                    DropdownMenuItem(
                                        onClick = {
                                            selectedSeasonId = season.id
                                            seasonMenuExpanded = false
                                        }
                                    ) {
                                        Text(season.season ?: "")
                                    }
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The active workspace appears as a disabled filled button and the
                        // inactive one as an outlined button that switches to it, so the pair acts
                        // as a two-tab selector.
                        if (workspace == TeamWorkspaceSection.Teams) {
                            Button(
                                onClick = {},
                                modifier = Modifier.weight(1f),
                                enabled = false
                            ) {
                                Text(getMobileString("mobile.teams", "Mannschaften"))
                            }
                        } else {
                            OutlinedButton(
                                onClick = { workspace = TeamWorkspaceSection.Teams },
                                modifier = Modifier.weight(1f)
                            ) {
                                Text(getMobileString("mobile.teams", "Mannschaften"))
                            }
                        }
                        if (workspace == TeamWorkspaceSection.Planning) {
                            Button(
                                onClick = {},
                                modifier = Modifier.weight(1f),
                                enabled = false
                            ) {
                                Text(getMobileString("mobile.planning", "Planung"))
                            }
                        } else {
                            // Planning cannot be entered without a season, since the planning view
                            // needs a season id.
                            OutlinedButton(
                                onClick = { workspace = TeamWorkspaceSection.Planning },
                                modifier = Modifier.weight(1f),
                                enabled = selectedSeasonId != null
                            ) {
                                Text(getMobileString("mobile.planning", "Planung"))
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    when (workspace) {
                        TeamWorkspaceSection.Teams -> {
                            OutlinedTextField(
                                value = search,
                                onValueChange = { search = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(getMobileString("mobile.search", "Suche")) },
                                singleLine = true
                            )
                            // An error is shown above the list without hiding it, so teams loaded
                            // earlier remain usable after a failed reload.
                            error?.let { message ->
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(message, color = MaterialTheme.colors.error)
                            }
                            when {
                                // The spinner appears only while loading with nothing to show;
                                // during a reload with existing teams the current list stays
                                // instead.
                                loading && teams.isEmpty() -> {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = 24.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        CircularProgressIndicator()
                                    }
                                }
                                // The empty message refers to the unfiltered list; when the search
                                // matches none of the loaded teams, the list branch below renders
                                // no rows and no message.
                                !loading && teams.isEmpty() -> {
                                    Spacer(modifier = Modifier.height(16.dp))
                                    Text(
                                        getMobileString("mobile.noTeams", "Keine Mannschaften für diese Saison.")
                                    )
                                }
                                else -> {
                                    // weight(1f) lets the list take the remaining column height so
                                    // it scrolls inside the screen.
                                    LazyColumn(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxWidth(),
                                        verticalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Rows come from the filtered list, so edit and delete act
                                        // on what the search currently shows.
                                        items(filtered) { team ->
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Text(team.name ?: "", modifier = Modifier.weight(1f))
                                                // Edit and delete are offered only with write
                                                // permission; delete just records the target, and
                                                // the confirmation dialog does the work.
                                                if (canWrite) {
                                                    TextButton(
                                                        onClick = {
                                                            editorTeamId = team.id
                                                            editorOpen = true
                                                        }
                                                    ) {
                                                        Text(getMobileString("mobile.edit", "Bearbeiten"))
                                                    }
                                                    TextButton(onClick = { deleteTarget = team }) {
                                                        Text(getMobileString("mobile.delete", "Löschen"))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        TeamWorkspaceSection.Planning -> {
                            // The planning view gets the already loaded teams and shares the
                            // reload token through onChanged; with no season the pick prompt is
                            // shown instead.
                            selectedSeasonId?.let { seasonId ->
                                val seasonName = seasons.firstOrNull { it.id == seasonId }?.season ?: ""
                                TeamPlanningScreen(
                                    dependencies = dependencies,
                                    clubId = clubId,
                                    seasonId = seasonId,
                                    seasonName = seasonName,
                                    teams = teams,
                                    canWrite = canWrite,
                                    onChanged = { reload() },
                                    onOpenTeam = { id ->
                                        editorTeamId = id
                                        editorOpen = true
                                    },
                                    getMobileString = getMobileString,
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth()
                                )
                            } ?: run {
                                Text(getMobileString("mobile.seasonPick", "Saison wählen"))
                            }
                        }
                    }
                }
            }
        }

        // The confirmation dialog is shown whenever a team is set as delete target, drawn above
        // whichever view is active.
        deleteTarget?.let { target ->
            AlertDialog(
                onDismissRequest = { deleteTarget = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            deleting = true
                            scope.launch {
                                // The delete runs on the composition's coroutine scope and on the
                                // IO dispatcher; dismissing the dialog meanwhile does not cancel
                                // it, and success still triggers a reload.
                                try {
                                    withContext(Dispatchers.IO) {
                                        DeleteTeamTask(dependencies, target.id)()
                                    }
                                    // On success the dialog closes and the list is reloaded so the
                                    // deleted team disappears.
                                    deleteTarget = null
                                    reload()
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Throwable) {
                                    // On failure the confirmation closes and the message moves to
                                    // the info dialog, with a localized fallback when the
                                    // exception has no message.
                                    deleteTarget = null
                                    infoMessage = e.message
                                        ?: getMobileString("mobile.teamDeleteError", "Mannschaft konnte nicht gelöscht werden.")
                                } finally {
                                    // deleting disables the confirm button while a request is
                                    // running, so repeated taps do not send a second delete.
                                    deleting = false
                                }
                            }
                        },
                        enabled = !deleting
                    ) {
                        Text(getMobileString("mobile.delete", "Löschen"))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { deleteTarget = null }) {
                        Text(getMobileString("mobile.cancel", "Abbrechen"))
                    }
                },
                title = { Text(getMobileString("mobile.deleteTeam", "Mannschaft löschen")) },
                text = { Text(target.name ?: "") }
            )
        }

        // General notice dialog, currently fed only by delete failures; tapping OK or dismissing
        // clears the message and hides it.
        infoMessage?.let { message ->
            AlertDialog(
                onDismissRequest = { infoMessage = null },
                confirmButton = {
                    TextButton(onClick = { infoMessage = null }) {
                        Text(getMobileString("mobile.ok", "OK"))
                    }
                },
                title = { Text(getMobileString("mobile.info", "Hinweis")) },
                text = { Text(message) }
            )
        }
    }

}
