/*
 * Compose items for a tournaments list: headers, empty-state and error texts, plus key functions
 * that give each lazy-list row its identity. Each text calls tournamentsText with the language
 * code, a lookup key and a German text. The private navigation helpers first set the route state
 * through setMainRoute. Some then launch loadClubTournaments on dependencies.applicationScope
 * without waiting for it, so the route changes before any reload finishes.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.noClubTournamentsItem(languageCode: String) {
    Text(
        tournamentsText(languageCode, "mobile.noClubTournaments", "Keine Turniere in dieser Ansicht."),
        modifier = Modifier.padding(vertical = 8.dp),
        style = MaterialTheme.typography.body2,
    )
}

@Composable
internal fun LazyItemScope.tournamentsHeaderContent(languageCode: String) {
    Column(
        modifier = Modifier.padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            tournamentsText(languageCode, "tournaments.noMatchingTournamentsTitle", "Keine passenden Turniere"),
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            tournamentsText(languageCode, "tournaments.adjustTournamentSearch", "Suchbegriff anpassen."),
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
            style = MaterialTheme.typography.body2,
        )
    }
}

/**
 * Keys only on the tournament id and ignores the index, so ids must be unique within the list. A
 * lazy list rejects duplicate keys.
 */
internal fun tournamentKey(index: Int, t: InternalTournamentSummaryDto): String =
    t.id.toString()

@Composable
internal fun LazyItemScope.savedEventsHeader(languageCode: String) {
    Spacer(Modifier.height(16.dp))
    Text(
        tournamentsText(languageCode, "officialTournaments.savedEvents", "Offizielle Turniere (Import)"),
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
internal fun LazyItemScope.errorItem(err: String) {
    Text(err, color = MaterialTheme.colors.error)
}

@Composable
internal fun LazyItemScope.noEventsItem(languageCode: String) {
    Text(
        tournamentsText(languageCode, "officialTournaments.noEvents", "Keine importierten Turniere."),
        style = MaterialTheme.typography.body2,
    )
}

/**
 * Joins id and position, e.g. id 7 at index 3 gives "7-3". Rows stay unique even if ids repeat,
 * but a row's key changes when it moves.
 */
internal fun officialRowKey(index: Int, ot: OfficialTournamentListRowDto): String =
    "${ot.id}-$index"

@Composable
internal fun LazyItemScope.participationsHeader(languageCode: String) {
    Spacer(Modifier.height(12.dp))
    Text(
        tournamentsText(languageCode, "officialTournaments.participations", "Teilnahmen (übersicht)"),
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
internal fun LazyItemScope.noParticipationsItem(languageCode: String) {
    Text(
        tournamentsText(languageCode, "mobile.noOfficialParticipations", "Keine erfassten Teilnahmen."),
        style = MaterialTheme.typography.body2,
    )
}

/**
 * Depends only on position, e.g. index 2 gives "participation-2". Item identity therefore follows
 * the slot, not the row's data.
 */
internal fun participationKey(index: Int, row: ParticipationFlatRow): String =
    "participation-$index"

@Composable
internal fun LazyItemScope.webHintFooter(languageCode: String) {
    Spacer(Modifier.height(20.dp))
    Text(
        tournamentsText(
            languageCode,
            "mobile.tournamentsWebHintFooter",
            "Offizielle Meldelisten und Teilnahmen unten; Vereins-Turniere oben in der App bearbeitbar.",
        ),
        color = MaterialTheme.colors.onSurface.copy(alpha = 0.62f),
        style = MaterialTheme.typography.caption,
    )
}

/**
 * Switches to Browse and then starts a reload for clubId. The reload is launched as a coroutine,
 * so the function returns at once.
 */
private fun openClubTournaments(
    dependencies: AppDependencies,
    mainRoute: MutableState<TournamentsMainRoute>,
    clubId: Int,
) {
    setMainRoute(mainRoute, TournamentsMainRoute.Browse)
    dependencies.applicationScope.launch {
        loadTournamentsForClub(dependencies, clubId)
    }
}

/**
 * Only changes the route; no data is reloaded.
 */
private fun returnToBrowse(mainRoute: MutableState<TournamentsMainRoute>) {
    setMainRoute(mainRoute, TournamentsMainRoute.Browse)
}

/**
 * Opens the editor for tournamentId and reloads the club's tournaments in the background. The
 * editor may draw before fresh data arrives.
 */
private fun openEditor(
    dependencies: AppDependencies,
    mainRoute: MutableState<TournamentsMainRoute>,
    clubId: Int,
    tournamentId: Int,
) {
    setMainRoute(mainRoute, TournamentsMainRoute.Editor(tournamentId))
    dependencies.applicationScope.launch {
        loadTournamentsForClub(dependencies, clubId)
    }
}

/**
 * Suspends until loadClubTournaments finishes; the callers above run it inside launch rather than
 * awaiting it.
 */
private suspend fun loadTournamentsForClub(
    dependencies: AppDependencies,
    clubId: Int,
) {
    loadClubTournaments(dependencies, clubId)
}
