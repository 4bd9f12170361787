/*
 * Draws the body of the tournament editor from state holders that the caller owns and passes in,
 * so every value shown here lives outside this composable. A local reload helper hands those same
 * holders to reloadAll, and the retry button and the refresh callbacks of every tab go through it.
 * The selected tab index picks one tab composable, and each tab gets the data it needs plus
 * callbacks to request a reload or to set the shared error message. Until a tournament detail is
 * present, no tab is drawn.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

// Content below the top bar: an optional error text with a retry button, a loading indicator,
// and the tab row with the content of the selected tab.
@Composable
internal fun InternalTournamentEditorContent(
    scope: CoroutineScope,
    api: TournamentsApi,
    tournamentId: Int,
    editionId: Int,
    language: String,
    tabItems: List<String>,
    showPairings: Boolean,
    errorMessageState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    tournamentState: MutableState<InternalTournamentDetailDto?>,
    classesState: MutableState<List<TournamentClassDto>>,
    participantsState: MutableState<List<TournamentParticipantRowDto>>,
    externalParticipantsState: MutableState<List<TournamentExternalParticipantRowDto>>,
    matchesState: MutableState<List<TournamentMatchDto>>,
    flowElementState: MutableState<JsonElement?>,
    selectedTabState: MutableIntState,
    dependencies: AppDependencies,
    padding: PaddingValues,
) {
    // Only errorMessage and selectedTab are delegated as var, because only they are written here:
    // the first by the tabs' error callbacks and the second by tab clicks. The rest are only read,
    // and reading them through the delegates makes this composable recompose when the caller's
    // state changes.
    var errorMessage by errorMessageState
    val isLoading by loadingState
    val tournament by tournamentState
    val classes by classesState
    val participants by participantsState
    val externalParticipants by externalParticipantsState
    val matches by matchesState
    val flowElement by flowElementState
    var selectedTab by selectedTabState

    // Bundles the long reloadAll argument list so the retry button and every tab callback trigger
    // the same full reload against the same state holders.
    fun reload() {
        reloadAll(
            scope, loadingState, errorMessageState, api, tournamentId, editionId,
            tournamentState, classesState, participantsState, externalParticipantsState, matchesState, flowElementState, language
        )
    }

    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        if (errorMessage != null) {
            // The !! is needed because a delegated property cannot be smart-cast after the null
            // check, even though the check above guarantees a value here.
            Text(errorMessage!!, modifier = Modifier.padding(16.dp), color = MaterialTheme.colors.error)
            TextButton(onClick = { reload() }) {
                Text(language.translate("mobile.retry", "Erneut versuchen"))
            }
        }
        // The spinner appears only while loading and before any detail exists. A later reload with
        // a tournament already loaded keeps the tabs visible instead of replacing them with the
        // indicator.
        if (isLoading && tournament == null) {
            CircularProgressIndicator(modifier = Modifier.padding(24.dp).align(Alignment.CenterHorizontally))
        } else {
            // When loading has stopped but no detail exists, for example after a failed first
            // load, this returns from the Column. Only the error text and retry button above
            // remain.
            val detail = tournament ?: return@Column
            // The clamp keeps the indicator index within the titles. With five titles and
            // selectedTab at 5, the row highlights index 4.
            TabRow(
                selectedTabIndex = selectedTab.coerceAtMost(tabItems.lastIndex),
                modifier = Modifier.fillMaxWidth(),
            ) {
                tabItems.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(title) },
                    )
                }
            }
            Divider()
            // Dispatches on the unclamped selectedTab, so an index outside 0 to 5 draws nothing
            // below the divider.
            when (selectedTab) {
                // The meta tab gets two refresh paths. One takes a body and launches
                // ReloadAllLambda in scope with that body and all state holders. The other is the
                // plain reload.
                0 -> TournamentEditorMetaTab(
                    tournamentId,
                    editionId,
                    detail,
                    classes,
                    language::translate,
                    api,
                    scope,
                    { body ->
                        scope.launch { ReloadAllLambda(
                            scope, api, tournamentId, editionId, body, tournamentState, errorMessageState, loadingState,
                            classesState, participantsState, externalParticipantsState, matchesState, flowElementState,
                            language
                        ) }
                    },
                    { reload() },
                    { msg -> errorMessage = msg },
                )
                // The participants, matches and pairings tabs are wrapped in a vertically
                // scrolling, padded Column here. The meta and flow tabs are called without that
                // wrapper.
                1 -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    TournamentEditorParticipantsTab(
                        tournamentId,
                        editionId,
                        classes,
                        participants,
                        externalParticipants,
                        dependencies,
                        language::translate,
                        { reload() },
                        { msg -> errorMessage = msg },
                    )
                }
                // The flow tab receives the same flowElement that the matches tab is given below.
                2 -> TournamentEditorFlowTab(
                    tournamentId,
                    editionId,
                    detail,
                    flowElement,
                    language::translate,
                    api,
                    scope,
                    { reload() },
                    { msg -> errorMessage = msg },
                )
                3 -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    // When the detail has no winningSets value, 3 is passed in its place.
                    TournamentEditorMatchesTab(
                        tournamentId,
                        editionId,
                        matches,
                        detail.winningSets ?: 3,
                        detail,
                        flowElement,
                        language::translate,
                        api,
                        scope,
                        { reload() },
                        { msg -> errorMessage = msg },
                    )
                }
                // The placements tab gets only the translation function and none of the loaded
                // data or callbacks.
                4 -> TournamentEditorPlacementsTab(language::translate)
                // Index 5 shows pairings only when showPairings is true. Otherwise a 16 dp spacer
                // fills the slot, so selecting that index still draws something.
                5 -> if (showPairings) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                    ) {
                        // Pairings get the same classes and both participant lists as the
                        // participants tab, plus api and scope to make their own calls.
                        TournamentEditorPairingsTab(
                            tournamentId,
                            editionId,
                            classes,
                            participants,
                            externalParticipants,
                            language::translate,
                            api,
                            scope,
                            { reload() },
                            { msg -> errorMessage = msg },
                        )
                    }
                } else {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
