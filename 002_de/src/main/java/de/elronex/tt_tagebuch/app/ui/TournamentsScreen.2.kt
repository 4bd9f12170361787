/*
 * Builds the tournaments hub as entries of a lazy list, appended in a fixed order: a title and
 * hint, a button that opens the official workspace, mode buttons and mode description, search and
 * action rows, then three sections for club tournaments, saved official events and participations,
 * and a closing footer. The caller passes in the shared state holders. Clicking the workspace
 * button or a tournament card writes to mainRoute, and every reader of that state recomposes. The
 * club and official sections each check their own state for loading, error and empty before
 * listing rows.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.ClubInternalTournamentsState
import de.elronex.tt_tagebuch.shared.state.OfficialTournamentsReadState

/**
 * Looks up a UI string in MobileStrings by language code and key, passing fb as the third
 * argument; at each call site in this list, fb is German text.
 */
internal fun tournamentsText(languageCode: String, key: String, fb: String): String {
    return MobileStrings.get(languageCode, key, fb)
}

private fun createSearchQueryState(): MutableState<String> =
    mutableStateOf("")

private fun setSearchQuery(searchQuery: MutableState<String>, s: String) {
    searchQuery.value = s
}

private fun setShowInternalStats(showInternalStats: MutableState<Boolean>, show: Boolean) {
    showInternalStats.value = show
}

private fun hideInternalStats(showInternalStats: MutableState<Boolean>) {
    setShowInternalStats(showInternalStats, false)
}

/**
 * Writes the route directly. Because mainRoute is Compose state, whatever reads it recomposes and
 * shows the new route.
 */
internal fun setMainRoute(mainRoute: MutableState<TournamentsMainRoute>, r: TournamentsMainRoute) {
    mainRoute.value = r
}

// Hub list: header, club tournaments, imported official tournaments and participations.
internal fun LazyListScope.buildTournamentsList(
    mainRoute: MutableState<TournamentsMainRoute>,
    dependencies: AppDependencies,
    internalState: State<ClubInternalTournamentsState>,
    sortedInternal: List<InternalTournamentSummaryDto>,
    filteredInternal: List<InternalTournamentSummaryDto>,
    modeDescription: String,
    showInternalStats: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    countLabel: String,
    officialState: State<OfficialTournamentsReadState>,
    participationFlatRows: List<ParticipationFlatRow>,
    languageCode: String,
) {
    // The order of these item and itemsIndexed calls is the order in which rows appear on screen,
    // so moving a call moves its row.
    item {
                Text(
                    text = tournamentsText(languageCode, "navigation.clubTournaments", "Turniere"),
                    style = MaterialTheme.typography.h5,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = tournamentsText(
                        languageCode,
                        "mobile.tournamentsHubHint",
                        "Vereins-Turniere, importierte Meldelisten und Teilnahmen – hier in der App.",
                    ),
                    modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.caption,
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.72f),
                )
    }
    item {
                OutlinedButton(
                    onClick = { mainRoute.value = TournamentsMainRoute.OfficialWorkspace },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = tournamentsText(
                            languageCode,
                            "officialTournaments.openWorkspace",
                            "Offizielle Turniere & Teilnahmen …",
                        ),
                    )
                }
    }
    item {
                ModeButtonsItem(
                    dependencies = dependencies,
                    languageCode = languageCode,
                    internalState = internalState,
                )
    }
    item {
                ModeDescriptionItem(
                    modeDescription = modeDescription,
                    internalState = internalState,
                    showInternalStats = showInternalStats,
                    languageCode = languageCode,
                )
    }
                // Called directly in the list scope rather than inside an item block, like the
                // actions call below.
                tournamentsSearchItem(
                    searchQuery = searchQuery,
                    countLabel = countLabel,
                    languageCode = languageCode,
                )
                tournamentsActionsItem(
                    internalState = internalState,
                    mainRoute = mainRoute,
                    languageCode = languageCode,
                )
    // While the club list is loading, only the skeleton is shown: the error, empty messages and
    // cards are skipped until isLoadingList becomes false.
    if (internalState.value.isLoadingList) {
        item {
                    TournamentSkeletonListInline()
        }
    } else {
        // The error row is added in addition to the rows below it, not in place of them. For
        // example, an error together with an empty sortedInternal produces both the error row and
        // the no-club-tournaments row.
        internalState.value.error?.let { err ->
            item {
                        errorItem(err)
            }
        }
        // Two empty cases are told apart. If sortedInternal is empty, the club has no tournaments.
        // If sortedInternal holds, for example, 5 entries but filteredInternal holds 0,
        // tournamentsHeaderContent is shown instead.
        if (sortedInternal.isEmpty()) {
            item {
                        noClubTournamentsItem(
                            languageCode = languageCode,
                        )
            }
        } else if (filteredInternal.isEmpty()) {
            item {
                        tournamentsHeaderContent(
                            languageCode = languageCode,
                        )
            }
        } else {
            // Rows are keyed by tournamentKey. A card is highlighted when its id equals the
            // state's selectedId. Clicking a card routes to the Editor for that id, and a
            // localized "unknown" label is passed to the card.
            itemsIndexed(
                filteredInternal,
                key = ::tournamentKey,
            ) { _, t ->
                InternalTournamentListCard(t, internalState.value.selectedId == t.id, tournamentsText(languageCode, "unknown", "Unbekannt")) { setMainRoute(mainRoute, TournamentsMainRoute.Editor(t.id)) }
            }
        }
    }
    item {
                savedEventsHeader(
                    languageCode = languageCode,
                )
    }
    // The official section has its own loading and error flags, independent of the club section
    // above.
    if (officialState.value.isLoading) {
        item {
                    TournamentSkeletonListInline()
        }
    } else {
        officialState.value.error?.let { err ->
            item {
                        errorItem(err)
            }
        }
        if (officialState.value.tournaments.isEmpty()) {
            item {
                        noEventsItem(
                            languageCode = languageCode,
                        )
            }
        } else {
            itemsIndexed(
                officialState.value.tournaments,
                key = ::officialRowKey,
            ) { _, ot ->
                officialTournamentRow(ot)
            }
        }
    }
    item {
                participationsHeader(
                    languageCode = languageCode,
                )
    }
    // The empty message is held back while official tournaments are loading. In that case
    // itemsIndexed runs over an empty list and adds nothing, so only the participations header
    // shows until loading ends.
    if (participationFlatRows.isEmpty() && !officialState.value.isLoading) {
        item {
                    noParticipationsItem(
                        languageCode = languageCode,
                    )
        }
    } else {
        // Rows are keyed by participationKey. A null tournamentTitle is shown as an empty string
        // through orEmpty().
        itemsIndexed(
            participationFlatRows,
            key = ::participationKey,
        ) { _, row ->
            ParticipationRow(row.tournamentTitle.orEmpty(), row.entry)
        }
    }
    // The footer is always added last, whatever state the sections above are in.
    item {
                webHintFooter(
                    languageCode = languageCode,
                )
    }
}
