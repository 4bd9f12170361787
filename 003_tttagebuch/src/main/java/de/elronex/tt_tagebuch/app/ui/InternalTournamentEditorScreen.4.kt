/*
 * Shows and edits one internal tournament in tabs, with its data fetched through TournamentsApi
 * and held as Compose state. reloadAll runs in the screen's coroutine scope: it clears the
 * messages, loads the metadata and fills the form fields from it, then loads matches, placements,
 * positions, organizers and club players one after another. A failure is turned into a localized
 * loadError. The effect keyed on tournamentId starts the first load, and a successful save waits
 * for a full reload before it shows its message. While loading, or after an error, the body shows
 * only a spinner, or the error with a retry button, in place of the tabs.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

@Composable
private fun InternalTournamentEditorScreen(
    api: TournamentsApi,
    tournamentId: Int,
    onBack: () -> Unit,
    orientationLandscape: Boolean,
) {
    val scope = rememberCoroutineScope()
    // Tabs are later chosen by comparing these translated strings, not by index, so if two
    // translations were equal the first matching branch would win.
    val tabTitles = listOf(
        tr("mobile.tournamentTabMeta", "Stammdaten"),
        tr("mobile.tournamentTabMatches", "Matches"),
        tr("mobile.tournamentTabPlacements", "Platzierungen"),
        tr("mobile.tournamentTabClubPlayers", "Spieler"),
        tr("mobile.tournamentTabLimits", "LTTV-Limits"),
    )
    // Not keyed on tournamentId; the LaunchedEffect sets it back to 0 when the id changes.
    var tabIdx by remember { mutableIntStateOf(0) }

    // Keyed on tournamentId, so a new id starts in the loading state with no stale error.
    var loading by remember(tournamentId) { mutableStateOf(true) }
    var loadError by remember(tournamentId) { mutableStateOf<String?>(null) }
    // These lists are not keyed, so they keep the previous tournament's data until reloadAll
    // replaces them.
    var meta by remember { mutableStateOf<JsonObject?>(null) }
    var matches by remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    var placements by remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    var positions by remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    var organizers by remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    var clubPlayers by remember { mutableStateOf<List<JsonObject>>(emptyList()) }

    // Form fields are reset for a new id and then filled from the loaded metadata.
    var name by remember(tournamentId) { mutableStateOf("") }
    var description by remember(tournamentId) { mutableStateOf("") }
    var selectedCategory by remember(tournamentId) { mutableStateOf("") }
    var selectedType by remember(tournamentId) { mutableStateOf("") }
    var disciplineSetting by remember(tournamentId) { mutableStateOf("") }
    var useLttvRegulations by remember(tournamentId) { mutableStateOf(false) }
    var enableLimitsEnforcement by remember(tournamentId) { mutableStateOf(true) }

    var saveMsg by remember { mutableStateOf<String?>(null) }
    var saveErr by remember { mutableStateOf<String?>(null) }

    // Returns the launched Job so that the save handler can join it before showing its success
    // message.
    fun reloadAll(): Job {
        return scope.launch {
            loading = true
            loadError = null
            saveMsg = null
            saveErr = null
            // A failure in any call skips all later steps, and fields already assigned keep their
            // new values.
            runCatching {
                val m = api.getTournamentMeta(tournamentId)
                meta = m
                val tm = asJsonObject(m["tournament"])
                // Name and description come from the "en" entry of their nested objects.
                name = asString(asJsonObject(tm?.get("name"))?.get("en"))
                description = asString(asJsonObject(tm?.get("description"))?.get("en"))
                selectedCategory = asString(tm?.get("category"))
                selectedType = asString(tm?.get("type"))
                val disc = asJsonObject(tm?.get("precompiledDiscipline"))
                // A non-blank discipline_value code wins; otherwise a non-blank "id_hint" is used;
                // otherwise, or when precompiledDiscipline is missing, the setting is "".
                disciplineSetting = disc?.let { d ->
                    val code = discipline_value(d).trim()
                    if (code.isNotEmpty()) return@let code
                    asString(d["id_hint"]).takeIf { it.isNotBlank() } ?: ""
                }.orEmpty()
                useLttvRegulations = m["useLttvRegulations"].asBooleanAny()
                // If the key is absent, enforcement is the opposite of useLttvRegulations; for
                // example, LTTV on with no key gives false.
                enableLimitsEnforcement = when (val raw = m["enableLimitsEnforcement"]) {
                    null -> !useLttvRegulations
                    else -> raw.asBooleanAny()
                }
                // Fetched one after another after the metadata, so a failing call leaves the lists
                // after it unchanged.
                matches = api.getTournamentMatches(tournamentId)
                placements = api.getTournamentPlacements(tournamentId)
                positions = api.getTournamentPositions(tournamentId)
                organizers = api.getTournamentOrganizers(tournamentId)
                // A failure here alone empties the player list without setting loadError.
                runCatching { clubPlayers = api.getClubPlayers(onlyThisTournament = true) }.onFailure {
                    clubPlayers = emptyList()
                }
            }.onFailure { e ->
                loadError = when (e) {
                    is SessionExpiredException ->
                        tr("auth.sessionExpired", "Sitzung abgelaufen. Bitte erneut anmelden.")
                    is ApiException ->
                        e.message ?: tr("tournaments.loadError", "Turnier konnte nicht geladen werden.")
                    else -> tr("tournaments.loadError", "Turnier konnte nicht geladen werden.")
                }
            }
            // Reached after both success and failure, so the spinner always ends.
            loading = false
        }
    }

    // Runs again for each new tournamentId, resetting the tab and starting a reload.
    LaunchedEffect(tournamentId) {
        tabIdx = 0
        reloadAll()
    }

    // The title follows the selected tab; the metadata tab falls through to the generic subtitle.
    TtSubScaffold(
        title = when (tabTitles[tabIdx.coerceIn(tabTitles.indices)]) {
            tr("mobile.tournamentTabMatches", "Matches") ->
                tr("tournaments.matchesList", "Matches (Übersicht)")
            tr("mobile.tournamentTabPlacements", "Platzierungen") ->
                tr("tournaments.placementsList", "Platzierungen (Übersicht)")
            tr("mobile.tournamentTabClubPlayers", "Spieler") ->
                tr("tournaments.players", "Spieler")
            tr("mobile.tournamentTabLimits", "LTTV-Limits") ->
                tr("tournaments.lttvLimitsTitle", "LTTV-Limits")
            else -> tr("mobile.tournamentSubTitle", "Internes Turnier")
        },
        onBack = onBack,
    ) {
        // The early returns leave out the tab row and tab content while loading or showing an
        // error.
        if (loading) {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            return@TtSubScaffold
        }
        if (loadError != null) {
            Text(loadError!!, color = MaterialTheme.colors.error)
            // Retry runs the same full reload.
            TextButton(onClick = { reloadAll() }) {
                Text(tr("mobile.retry", "Erneut versuchen"))
            }
            return@TtSubScaffold
        }

        // coerceIn keeps the index inside the titles' range.
        ScrollableTabRow(selectedTabIndex = tabIdx.coerceIn(tabTitles.indices)) {
            tabTitles.forEachIndexed { index, title ->
                Tab(
                    selected = tabIdx == index,
                    onClick = remember(index) { { tabIdx = index } },
                    text = { Text(title, maxLines = 1) },
                )
            }
        }

        // Uses the same clamped index as the tab row and the title.
        val tIdx = tabIdx.coerceIn(tabTitles.indices)
        when (tabTitles[tIdx]) {
            // onError from a tab sets loadError, which swaps the whole body for the error view on
            // the next recomposition.
            tr("mobile.tournamentTabMeta", "Stammdaten") -> TournamentEditorMetaTab(
                scrollState = rememberScrollState(),
                orientationLandscape = orientationLandscape,
                name = name,
                description = description,
                selectedCategory = selectedCategory,
                selectedType = selectedType,
                disciplineSetting = disciplineSetting,
                useLttvRegulations = useLttvRegulations,
                enableLimitsEnforcement = enableLimitsEnforcement,
                saveMsg = saveMsg,
                saveErr = saveErr,
                onSave = { body ->
                    scope.launch {
                        // Both messages are cleared so that only this save's outcome is shown.
                        saveErr = null
                        saveMsg = null
                        // On failure saveErr becomes the exception's message, which may be null,
                        // and then nothing is shown.
                        runCatching { api.updateTournamentMeta(tournamentId, body) }
                            .onSuccess {
                                // reloadAll clears saveMsg itself, so the message is set only
                                // after the reload has finished.
                                reloadAll().join()
                                saveMsg = tr("tournaments.dataSaved", "Daten wurden gespeichert")
                            }
                            .onFailure { saveErr = it.message }
                    }
                },
                onRefresh = { reloadAll() },
                onError = { loadError = it },
                onCancel = onBack,
            )

            tr("mobile.tournamentTabMatches", "Matches") -> TournamentEditorMatchesTab(
                orientationLandscape = orientationLandscape,
                matches = matches,
                onRefresh = { reloadAll() },
                onError = { loadError = it },
            )

            // Receives only the tr function; the loaded placements list is not passed in.
            tr("mobile.tournamentTabPlacements", "Platzierungen") -> TournamentEditorPlacementsTab(::tr)

            // Gets the club players loaded with onlyThisTournament = true, or an empty list if
            // that request failed.
            tr("mobile.tournamentTabClubPlayers", "Spieler") -> TournamentEditorClubPlayersTab(
                players = clubPlayers,
                orientationLandscape = orientationLandscape,
                onRefresh = { reloadAll() },
                onError = { loadError = it },
            )

            else -> TournamentEditorLttvLimitsTab()
        }
    }
}

/**
 * Centered static text with a title and a notice, both taken from the tr function passed in.
 */
@Composable
private fun TournamentEditorPlacementsTab(tr: (String, String) -> String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            tr("tournaments.placementsPendingTitle", "Platzierungen noch nicht verf\u00fcgbar"),
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        Text(tr("tournaments.noPlacementsYet", "Noch keine Platzierungen vorhanden."))
    }
}
