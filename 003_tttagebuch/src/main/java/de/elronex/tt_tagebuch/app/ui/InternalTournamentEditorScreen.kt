/*
 * Loads one tournament's detail, classes, internal and external participants, matches and groups,
 * keeps each in remembered Compose state, and shows them through TopBar and
 * InternalTournamentEditorContent inside a Scaffold. LaunchedEffect starts reloadAll whenever
 * clubId or tournamentId changes. reloadAll runs six requests concurrently and writes each result
 * into its state holder. The state holders themselves are handed to the content, so it can read
 * and change the shared state. Tab labels are rebuilt when the language or the doubles flag
 * changes, and a pairings tab is added only for doubles tournaments.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetExternalParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

@Composable
fun InternalTournamentEditorScreen(
    clubId: Int,
    tournamentId: Int,
    dependencies: AppDependencies,
    onClose: () -> Unit,
) {
    // The language code sets the tab labels and is also passed to the top bar and the content.
    val lang = LocalLanguageCode.current
    val api = dependencies.tournamentsApi
    // Loads run in the application scope rather than a composition scope, so a reload that has
    // started keeps running even if this composable leaves composition.
    val scope = dependencies.applicationScope

    // Loading starts as true, so the first frame shows the loading state before the LaunchedEffect
    // has run.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val detail = remember { mutableStateOf<InternalTournamentDetailDto?>(null) }
    val classes = remember { mutableStateOf<List<TournamentClassDto>>(emptyList()) }
    val participants = remember { mutableStateOf<List<TournamentParticipantRowDto>>(emptyList()) }
    val externalParticipants = remember { mutableStateOf<List<TournamentExternalParticipantRowDto>>(emptyList()) }
    val matches = remember { mutableStateOf<List<TournamentMatchDto>>(emptyList()) }
    val groupsJson = remember { mutableStateOf<JsonElement?>(null) }
    // Holds an index into tabs, and 0 selects the configuration tab.
    val tab = remember { mutableIntStateOf(0) }

    // This is false while detail is null, so only five tabs exist before the first load; if detail
    // then arrives with isDoublesTournament true, a sixth tab appears at index 5.
    val isDoubles = detail.value?.isDoublesTournament == true
    val tabs = remember(isDoubles, lang) {
        buildList {
            add(tr(lang, "tournaments.tabConfig", "Konfiguration"))
            add(tr(lang, "tournaments.tabParticipants", "Teilnehmer"))
            add(tr(lang, "tournaments.tabGroups", "Gruppen"))
            add(tr(lang, "tournaments.tabResults", "Ergebnisse"))
            add(tr(lang, "tournaments.tabPlacements", "Platzierungen"))
            if (isDoubles) {
                add(tr(lang, "tournaments.pairings", "Doppel-Paarungen"))
            }
        }
    }

    // Loads all tournament data in the application scope and updates the screen state.
    fun reloadAll() {
        scope.launch {
            // Each call clears the previous error and launches its own coroutine, and an earlier
            // reload is not cancelled.
            loading.value = true
            error.value = null
            try {
                // coroutineScope waits for all six children, and if any request fails it cancels
                // the rest and rethrows into the catch below.
                coroutineScope {
                // All six requests start before any await, so the total wait is roughly that of
                // the slowest request.
                val detailDef = async { api.getTournament(clubId, tournamentId) }
                val classesDef = async { api.listTournamentClasses(clubId, tournamentId) }
                val participantsDef = async { api.listInternalParticipants(TournamentGetParticipantsBody(clubId, tournamentId)) }
                val externalDef = async { api.listExternalParticipants(TournamentGetExternalParticipantsBody(clubId, tournamentId)) }
                val matchesDef = async { api.listMatches(clubId, tournamentId) }
                val groupsDef = async { api.getGroups(clubId, tournamentId) }

                // Results are assigned in this fixed order, so if one await throws, the state
                // holders before it already have new data and those after it keep their old
                // values.
                detail.value = detailDef.await()
                classes.value = classesDef.await()
                participants.value = participantsDef.await()
                externalParticipants.value = externalDef.await()
                matches.value = matchesDef.await()
                groupsJson.value = groupsDef.await()
                }
            } catch (t: Throwable) {
                // A Throwable without a message leaves error null.
                error.value = t.message
            } finally {
                // The finally block clears loading after success and after failure.
                loading.value = false
            }
        }
    }

    LaunchedEffect(clubId, tournamentId) {
        // reloadAll returns as soon as it has launched, so this effect finishes at once.
        reloadAll()
    }

    Scaffold(
        topBar = {
            TopBar(
                detail = detail,
                lang = lang,
                onClose = onClose,
            )
        },
    ) { padding ->
        InternalTournamentEditorContent(
            scope = scope,
            api = api,
            tournamentId = clubId,
            editionId = tournamentId,
            language = lang,
            tabItems = tabs,
            showPairings = isDoubles,
            loadingState = loading,
            errorMessageState = error,
            tournamentState = detail,
            classesState = classes,
            participantsState = participants,
            externalParticipantsState = externalParticipants,
            matchesState = matches,
            flowElementState = groupsJson,
            selectedTabState = tab,
            dependencies = dependencies,
            padding = padding,
        )
    }
}

/**
 * Looks up the key in MobileStrings for the given language and passes the German fallback along.
 */
private fun tr(lang: String, key: String, fallback: String): String {
    return MobileStrings.get(lang, key, fallback)
}
