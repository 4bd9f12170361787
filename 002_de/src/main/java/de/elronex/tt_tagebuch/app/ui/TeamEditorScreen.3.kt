/*
 * Edits one club team, picked by teamId, and keeps all editor state in remembered MutableState
 * holders that the nested functions and LaunchedEffect blocks share. The team comes from the
 * cached ClubState list when it is there, or is otherwise loaded on Dispatchers.IO. A second
 * effect then copies its fields into the form states. Separate effects load player stats, club
 * members, the lineup for the chosen half while tab 2 is open, and the documents. A league context
 * key built from league title and season gates the scheduler tab (index 4), the My-TT scan in
 * afterTeamPresent and a reset path that runs when the form's league or planned lineup changes.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.LeaguePlayerStatDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.SchedulerJobBlockDto
import de.elronex.tt_tagebuch.shared.api.models.SeasonDto
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.ClubState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun TeamEditorScreen(
    context: AndroidMobileContext,
    languageCode: String,
    dependencies: AppDependencies,
    paddingValues: PaddingValues,
    teamId: Int,
    onOpenLeagueTable: (SeasonDto?, String?) -> Unit,
) {
    // Passes fb as the fallback to MobileStrings.get, so every German literal below is the text
    // used when the key has no entry for languageCode.
    fun t(key: String, fb: String) = MobileStrings.get(languageCode, key, fb)

    val clubState: ClubState by context.clubState.collectAsState()
    val scope = rememberCoroutineScope()
    // States keyed on teamId are reset when another team is opened. States remembered without a
    // key, such as tabIndex, lineup rows and documents, keep their values across a teamId change.
    val team = remember(teamId) { mutableStateOf<ClubTeamDto?>(null) }
    val loadingTeam = remember(teamId) { mutableStateOf(true) }
    val teamLoadError = remember(teamId) { mutableStateOf<String?>(null) }
    val tabIndex = remember { mutableIntStateOf(0) }
    // This list is not remembered and is rebuilt on every composition. Each pair maps a document
    // type key sent on upload to its German label.
    val leagueDocTypes = listOf(
        "league_table" to "Tabelle",
        "schedule" to "Spielplan",
        "league_config" to "Ligaeinstellungen",
        "game_minutes" to "Spielminuten",
    )
    // Starts at the first key of leagueDocTypes.
    val pendingDocType = remember { mutableStateOf("league_table") }

    val formName = remember(teamId) { mutableStateOf("") }
    val formLeagueId = remember(teamId) { mutableStateOf<Int?>(null) }
    val formPlanned = remember(teamId) { mutableStateOf("") }
    val formGender = remember(teamId) { mutableStateOf("") }
    val formAge = remember(teamId) { mutableStateOf("") }
    val leagues = remember { mutableStateOf<List<ClubLeagueOptionDto>>(emptyList()) }
    val leagueMenu = remember { mutableStateOf(false) }
    val genderMenu = remember { mutableStateOf(false) }
    val ageMenu = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val info = remember { mutableStateOf<String?>(null) }
    val playerStats = remember { mutableStateOf<List<LeaguePlayerStatDto>>(emptyList()) }
    val loadingStats = remember { mutableStateOf(true) }
    val clubMembers = remember { mutableStateOf<List<Member>>(emptyList()) }
    // The half is passed unchanged to loadTeamLineup and saveTeamLineup. Changing it restarts the
    // lineup effect.
    val lineupHalf = remember { mutableStateOf("HIN") }
    val lineupRows = remember { mutableStateOf<List<ClubTeamLineupRowDto>>(emptyList()) }
    val loadingLineup = remember { mutableStateOf(false) }
    val savingLineup = remember { mutableStateOf(false) }
    val documents = remember { mutableStateOf<List<TeamDocumentDto>>(emptyList()) }
    val loadingDocs = remember { mutableStateOf(true) }
    val parsingDocId = remember { mutableStateOf<Int?>(null) }
    val schedulerLoaded = remember { mutableStateOf(false) }
    val schedulerBlock = remember { mutableStateOf<SchedulerJobBlockDto?>(null) }
    val myTtUrl = remember { mutableStateOf("") }
    val myTtLeagueUrl = remember { mutableStateOf("") }
    val myTtBusy = remember { mutableStateOf(false) }

    val createLeague = remember { mutableStateOf(false) }
    val createSeason = remember { mutableStateOf(false) }
    val createSeasonLeague = remember { mutableStateOf(false) }

    // Reads the state at call time, so functions launched later see the current team rather than
    // the value captured at composition.
    fun effectiveTeam(state: MutableState<ClubTeamDto?>): ClubTeamDto? = state.value

    // Restarts whenever teamId or the cached team list changes. A cached match wins and skips the
    // network load entirely.
    LaunchedEffect(teamId, clubState.teams) {
        val cached = clubState.teams.firstOrNull { it.id == teamId }
        if (cached != null) {
            team.value = cached
            loadingTeam.value = false
            info.value = null
            return@LaunchedEffect
        }
        loadingTeam.value = true
        teamLoadError.value = null
        try {
            team.value = withContext(Dispatchers.IO) {
                loadTeamForEditor(context, dependencies, teamId)
            }
            // A null result from the loader counts as "not found" and shows a message rather than
            // being treated as an exception.
            if (team.value == null) {
                teamLoadError.value = t(
                    "screen.teamEditor.notFound",
                    "Mannschaft nicht gefunden. Bitte in der Mannschaftsliste erneut öffnen.",
                )
            } else {
                info.value = null
            }
        } catch (exc: Throwable) {
            // Rethrowing keeps effect cancellation, caused by a teamId change or leaving the
            // screen, from being shown as a load error.
            if (exc is CancellationException) throw exc
            team.value = null
            teamLoadError.value = exc.message?.takeIf { it.isNotBlank() }
                ?: t(
                    "screen.teamEditor.loadFailed",
                    "Mannschaft konnte nicht geladen werden.",
                )
        } finally {
            // Clears the spinner on every path: success, not found, error and cancellation.
            loadingTeam.value = false
        }
    }

    val currentTeam = team.value
    // Re-runs when the team object or the cached list changes, so each such change overwrites the
    // form fields with the team's values. Null optional fields become empty strings.
    LaunchedEffect(currentTeam, clubState.teams) {
        val t = currentTeam ?: return@LaunchedEffect
        formName.value = t.name
        formLeagueId.value = t.leagueId
        formPlanned.value = t.plannedLineup.orEmpty()
        formGender.value = t.teamGender.orEmpty()
        formAge.value = t.teamAgeCategory.orEmpty()
    }

    // Read on every composition from the cached list only. When the team is not cached,
    // competitionLine receives null title and season.
    val editorTeamExtra = clubState.teams.firstOrNull { it.id == teamId }

    LaunchedEffect(teamId) {
        loadingStats.value = true
        // A failure leaves an empty stats list without any message.
        runCatching {
            withContext(Dispatchers.IO) {
                loadTeamPlayerStats(dependencies, teamId)
            }
        }
            .onSuccess { playerStats.value = it }
            .onFailure { playerStats.value = emptyList() }
        loadingStats.value = false
    }

    // A failure keeps the previous member list.
    LaunchedEffect(teamId) {
        runCatching {
            withContext(Dispatchers.IO) {
                dependencies.clubRepository.clubMembers()
            }
        }.onSuccess { clubMembers.value = it }
    }

    // Loads only while tab 2 is shown. Switching the half or returning to tab 2 restarts the
    // effect and reloads the rows.
    LaunchedEffect(teamId, lineupHalf.value, tabIndex.value) {
        if (tabIndex.value != 2) return@LaunchedEffect
        loadingLineup.value = true
        runCatching {
            withContext(Dispatchers.IO) {
                loadTeamLineup(dependencies, teamId, lineupHalf.value)
            }
        }
            .onSuccess { lineupRows.value = it }
            .onFailure { lineupRows.value = emptyList() }
        loadingLineup.value = false
    }

    // Does nothing until a team is present. It launches in the screen scope, so restarting the
    // calling effect does not cancel it, and a failed load keeps the previous documents.
    fun reloadDocuments() {
        val dto = effectiveTeam(team) ?: return
        val id = dto.id
        scope.launch {
            loadingDocs.value = true
            runCatching {
                documents.value = withContext(Dispatchers.IO) {
                    loadTeamDocuments(dependencies, id)
                }
            }
            loadingDocs.value = false
        }
    }

    LaunchedEffect(teamId) {
        // If team is still null here, nothing is loaded. Later calls come from the reset path
        // below and from successful uploads.
        reloadDocuments()
    }

    // Remembered without a key, so the feature flag is read only on first composition.
    val schedulerLowercase = remember { context.hasAccessFeature("scheduler") }
    val miniCk = miniCaseKey(competitionLine(editorTeamExtra?.leagueTitle, editorTeamExtra?.seasonName))
    val lineupCkSaved = remember { mutableStateOf<String?>(null) }
    // lineupCkSaved trails miniCk by one effect run. hasLeagueContextEdit is therefore false on
    // the first composition and right after the key changes, until this effect has recorded the
    // new key. If miniCk is null, it stays false.
    LaunchedEffect(miniCk) {
        lineupCkSaved.value = miniCk
    }
    val hasLeagueContextEdit =
        (lineupCkSaved.value != null) && (lineupCkSaved.value == miniCk)

    // Dropping out of league context clears the parse marker and the loaded flag, so the scheduler
    // slice is refreshed again once context returns.
    LaunchedEffect(hasLeagueContextEdit) {
        if (!hasLeagueContextEdit) {
            parsingDocId.value = null
            schedulerLoaded.value = false
        }
    }

    val hasSchedulerTab = schedulerLowercase && hasLeagueContextEdit

    // Index 4 is the scheduler tab. If it is selected while unavailable, the selection falls back
    // to tab 0.
    LaunchedEffect(tabIndex.value, hasSchedulerTab, hasLeagueContextEdit) {
        if (
            tabIndex.value == 4 &&
            (!hasSchedulerTab || !hasLeagueContextEdit)
        ) {
            tabIndex.value = 0
        }
    }

    LaunchedEffect(hasLeagueContextEdit, schedulerLowercase) {
        if (!hasLeagueContextEdit || !schedulerLowercase) {
            schedulerBlock.value = null
            schedulerLoaded.value = false
        }
    }

    // Refreshes the scheduler slice at most once until schedulerLoaded is reset. The flag is set
    // even when refreshSchedulerSlice is null.
    LaunchedEffect(schedulerLowercase, tabIndex.value, hasLeagueContextEdit, lineupCkSaved.value) {
        if (!schedulerLowercase || !hasLeagueContextEdit) return@LaunchedEffect
        if (tabIndex.value != 4) return@LaunchedEffect
        if (schedulerLoaded.value) return@LaunchedEffect
        scope.launch {
            context.refreshSchedulerSlice?.invoke()
            schedulerLoaded.value = true
        }
    }

    // Recomputed only when the schedulerSoft instance or the context flag changes. The tree is
    // searched for this teamId's job block.
    val schedulerJobBlock = remember(context.schedulerSoft, hasLeagueContextEdit) {
        if (!hasLeagueContextEdit) null
        else context.schedulerSoft?.let { dep -> dep.safeGetTree()?.let { tree -> findJobBlockForTeam(tree, teamId) } }
    }
    LaunchedEffect(schedulerJobBlock) {
        schedulerBlock.value = schedulerJobBlock
    }

    // Acts only when a key has been recorded and it differs from the key captured in this
    // composition. It then clears all scheduler and My-TT state, refreshes the scheduler if the
    // feature is on, switches to tab 1, force-reloads the team and reloads documents.
    LaunchedEffect(formLeagueId.value, formPlanned.value) {
        if (
            miniCk != lineupCkSaved.value &&
            lineupCkSaved.value != null
        ) {
            schedulerBlock.value = null
            schedulerLoaded.value = false
            myTtUrl.value = ""
            myTtLeagueUrl.value = ""
            myTtBusy.value = false
            parsingDocId.value = null

            if (schedulerLowercase) {
                scope.launch {
                    context.refreshSchedulerSlice?.invoke()
                    schedulerLoaded.value = true
                }
            }

            tabIndex.value = 1

            // A failure or null result keeps the current team, and reloadDocuments then runs
            // against it.
            runCatching {
                withContext(Dispatchers.IO) {
                    loadTeamForEditor(context, dependencies, teamId, forceRefresh = true)
                }
            }.onSuccess { fresh ->
                if (fresh != null) team.value = fresh
            }
            reloadDocuments()
        }
    }

    // Derives the My-TT team id and league id from the stored scheduleUrl, then launches a
    // future-games scan. The league id is filled only when blank, so a value already entered is
    // kept.
    fun afterTeamPresent() {
        val saved = effectiveTeam(team)
        val schedule = saved?.scheduleUrl?.trim().orEmpty()
        if (saved != null && schedule.isNotEmpty()) {
            val tupleKey = miniCaseKey(competitionLine(saved.leagueTitle, saved.seasonName))
            saved.let {
                myTtUrl.value = extractTeamId(schedule).orEmpty()
                val lid = myTtLeagueUrl.value
                if (lid.isBlank()) {
                    // Takes the championship query value. For a URL containing
                    // ?x=1&championship=K1&y=2, the group is K1, and it is then passed through
                    // normalizeMyTtLeagueId.
                    val km =
                        Regex("""[?&]championship=([^&]+)""").find(schedule)?.groupValues?.getOrNull(1)?.trim()
                            .orEmpty()
                    myTtLeagueUrl.value = normalizeMyTtLeagueId(km)
                }
            }
            scope.launch {
                val searchUrl = resolveMyTtLeagueSearchUrl(
                    dependencies = dependencies,
                    persistedScheduleUrl = when {
                        saved.leagueId != null -> schedule
                        saved.leagueGroupKey == null -> schedule
                        miniCaseKey(miniLeagueTupleKey(saved.leagueTitle, saved.seasonName)) ==
                            normalizeLeagueTupleKey(saved.leagueGroupKey!!) -> schedule
                        else -> null
                    },
                    enteredLeagueUrlOrId = myTtLeagueUrl.value,
                    selectedLeagueId = saved.leagueId,
                    selectedLeagueTitle = saved.leagueTitle,
                    selectedSeasonTitle = saved.seasonName,
                    displayedTupleKey = tupleKey,
                )
                // With no resolvable search URL, the user is asked to paste the league URL and no
                // scan starts.
                if (searchUrl == null) {
                    info.value = t(
                        "screen.teamEditor.pasteMyTtLeagueUrl",
                        "Bitte die ligade-My-TT-Liga-URL einfügen.",
                    )
                    return@launch
                }
                myTtBusy.value = true
                runCatching {
                    withContext(Dispatchers.IO) {
                        dependencies.schedulerRepository.scanFutureGames(
                            searchUrl,
                            myTtUrl.value,
                            { id: Int -> fetchSchedulerHtmlProxy(dependencies, id) },
                        )
                    }
                }.onSuccess {
                    // Resetting the flag lets the tab effect refresh again later, and the slice is
                    // also refreshed right away.
                    schedulerLoaded.value = false
                    context.refreshSchedulerSlice?.invoke()
                }.onFailure { exc: Throwable ->
                    if (exc is CancellationException) throw exc
                    info.value = exc.message
                        ?: t("screen.teamEditor.myTtLeagueScanFailed", "Ergänzung fehlgeschlagen.")
                }
                myTtBusy.value = false
            }
        } else {
            // A team without a schedule URL has both My-TT fields cleared.
            myTtUrl.value = ""
            myTtLeagueUrl.value = ""
        }
    }

    // Each restart with a team present calls afterTeamPresent, which may launch another scan.
    LaunchedEffect(teamId, schedulerLowercase, schedulerBlock.value, currentTeam) {
        val saved = effectiveTeam(team)
        if (saved != null) afterTeamPresent()
    }

    // Does nothing without a loaded team. The name is trimmed, and blank planned lineup, gender
    // and age are sent as null.
    fun saveMetadata() {
        val base = effectiveTeam(team) ?: return
        scope.launch {
            saving.value = true
            info.value = null
            runCatching {
                withContext(Dispatchers.IO) {
                    dependencies.clubRepository.saveTeamMetadata(
                        teamId,
                        formName.value.trim(),
                        formLeagueId.value,
                        formPlanned.value.takeIf { it.isNotBlank() },
                        formGender.value.takeIf { it.isNotBlank() },
                        formAge.value.takeIf { it.isNotBlank() },
                    )
                }
            }.onSuccess {
                context.refreshClub()
                info.value = t("screen.teamEditor.saved", "Gespeichert.")
            }.onFailure { exc: Throwable ->
                if (exc is CancellationException) throw exc
                info.value = exc.message ?: t("screen.teamEditor.saveFailed", "Speichern fehlgeschlagen.")
            }
            saving.value = false
        }
    }

    // Explicit reload that, unlike the tab effect, reports its result in info. A failure empties
    // the rows.
    fun loadLineupRows() {
        scope.launch {
            loadingLineup.value = true
            info.value = null
            runCatching {
                withContext(Dispatchers.IO) {
                    loadTeamLineup(dependencies, teamId, lineupHalf.value)
                }
            }.onSuccess {
                lineupRows.value = it
                info.value = t("screen.teamEditor.lineupLoaded", "Aufstellung geladen.")
            }.onFailure { exc: Throwable ->
                if (exc is CancellationException) throw exc
                lineupRows.value = emptyList()
                info.value = exc.message ?: t("screen.teamEditor.lineupLoadFailed", "Laden fehlgeschlagen.")
            }
            loadingLineup.value = false
        }
    }

    // Sends the rows currently held in state for the selected half.
    fun saveLineup() {
        scope.launch {
            savingLineup.value = true
            info.value = null
            runCatching {
                withContext(Dispatchers.IO) {
                    saveTeamLineup(dependencies, teamId, lineupHalf.value, lineupRows.value)
                }
            }.onSuccess {
                info.value = t("screen.teamEditor.lineupSaved", "Aufstellung gespeichert.")
            }.onFailure { exc: Throwable ->
                if (exc is CancellationException) throw exc
                info.value = exc.message ?: t("screen.teamEditor.lineupSaveFailed", "Speichern fehlgeschlagen.")
            }
            savingLineup.value = false
        }
    }

    // Replaces only the row at that index. An index outside the list leaves it unchanged.
    fun patchLineup(row: Int, transform: (ClubTeamLineupRowDto) -> ClubTeamLineupRowDto) {
        lineupRows.value = lineupRows.value.mapIndexed { i, r -> if (i == row) transform(r) else r }
    }

    // The position is the new row count as text. With three rows, the added row gets "4".
    fun addLineupRow() {
        lineupRows.value = lineupRows.value + ClubTeamLineupRowDto(
            position = (lineupRows.value.size + 1).toString(),
            rating = "",
            name = "",
            qtt = "",
            dwz = "",
            memberId = null,
        )
    }

    // Remaining positions are not renumbered. Removing the middle of "1","2","3" leaves "1","3".
    fun removeLineupRow(row: Int) {
        lineupRows.value = lineupRows.value.filterIndexed { i, _ -> i != row }
    }

    // A null pick, such as a cancelled picker, ends without uploading. Server-side parsing is
    // requested only for game_minutes.
    fun uploadDocument(docType: String) {
        scope.launch {
            val picked = context.pickFileBytesForUpload.invoke(UploadDocumentKind.ALL_FILES)
                ?: return@launch
            runCatching {
                withContext(Dispatchers.IO) {
                    team.value?.id?.let { tid ->
                        dependencies.clubRepository.uploadTeamDocument(
                            tid,
                            docType,
                            picked.bytes,
                            picked.fileName,
                            picked.mimeType,
                            autoParse = docType == "game_minutes",
                        )
                    }
                }
            }.onSuccess {
                // After a successful upload, documents are reloaded so the new file appears.
                reloadDocuments()
                info.value = t("screen.teamEditor.uploaded", "Hochgeladen.")
            }.onFailure { exc: Throwable ->
                if (exc is CancellationException) throw exc
                info.value = exc.message ?: t("screen.teamEditor.uploadFailed", "Upload fehlgeschlagen.")
            }
        }
    }
}
