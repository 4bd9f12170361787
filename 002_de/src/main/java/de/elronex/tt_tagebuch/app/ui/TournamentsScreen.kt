/*
 * Shows the club's tournament area: it reads club, internal-tournament and official-tournament
 * state from the managers in AppDependencies, requires read permission, and switches between a
 * browse list and full-screen subroutes. Internal tournaments are sorted, filtered by a search
 * text and counted for a "visible of total" label, then passed with the flattened official
 * participation rows to buildTournamentsList. Navigation lives in a local TournamentsMainRoute
 * state; subscreens go back to Browse through callbacks, and both create screens open the editor
 * for the new id.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.canReadTournaments
import de.elronex.tt_tagebuch.shared.api.models.canWriteTournaments
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.ClubTournamentDisplayFilter

internal val TournamentsPad = 20.dp
/**
 * 48.dp is the usual Material minimum size for touch targets.
 */
internal val TournamentsTouchMin = 48.dp

@Composable
fun TournamentsScreen(dependencies: AppDependencies) {
  val languageCode = LocalLanguageCode.current
  val clubState by dependencies.clubManager.state.collectAsState()
  // With no current club the screen emits nothing, and the state remembered below leaves
  // composition, so search, stats dialog and route start fresh when a club is chosen again.
  val clubId = clubState.currentClubId ?: return
  val perms = clubState.currentPermissions
  val internalState by dependencies.clubInternalTournamentsManager.state.collectAsState()
  val officialState by dependencies.officialTournamentsReadManager.state.collectAsState()
  // The state holders are handed to the browse content, which reads and updates them.
  val searchQueryState = rememberSaveable { mutableStateOf("") }
  val searchQuery by searchQueryState
  val showInternalStatsState = remember { mutableStateOf(false) }
  var showInternalStats by showInternalStatsState
  val mainRouteState = remember { mutableStateOf<TournamentsMainRoute>(TournamentsMainRoute.Browse) }
  var mainRoute by mainRouteState

  // Missing permissions count the same as lacking read access.
  if (perms == null || !canReadTournaments(perms)) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(TournamentsPad),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(tr(languageCode, "mobile.noTournamentAccess", "Keine Berechtigung für Turniere."))
    }
    return
  }

  // Keyed on the filter too, so switching between Internal, External and Mini in the browse
  // content reloads the list; the previous load is cancelled when a key changes.
  LaunchedEffect(clubId, internalState.filter) {
    dependencies.clubInternalTournamentsManager.loadList(clubId)
  }

  // Official data depends only on the club, so filter changes do not reload it.
  LaunchedEffect(clubId) {
    dependencies.officialTournamentsReadManager.load(clubId)
  }

  // Produces one row per entry, each carrying its bucket's id and title; buckets with 3 and 2
  // entries give 5 rows.
  val participationFlatRows = remember(officialState.participationBuckets) {
    officialState.participationBuckets.flatMap { bucket ->
      bucket.entries.map { entry ->
        ParticipationFlatRow(
          tournamentId = bucket.tournamentId,
          tournamentTitle = bucket.title,
          entry = entry
        )
      }
    }
  }

  val modeDescription = when (internalState.filter) {
    ClubTournamentDisplayFilter.Internal ->
      tr(languageCode, "tournaments.internalTournaments", "Vereins-Turniere")
    ClubTournamentDisplayFilter.External ->
      tr(languageCode, "tournaments.openTournaments", "Offen")
    ClubTournamentDisplayFilter.Mini ->
      tr(languageCode, "tournaments.miniChampionships", "Mini")
  }

  // Dates are compared as strings; a null date becomes "" and sorts after every non-empty date.
  val sortedInternal = remember(internalState.tournaments) {
    internalState.tournaments.sortedByDescending { it.date ?: "" }
  }

  // Case-insensitive substring match on name or date; the query " Cup " is trimmed to "cup" and
  // also matches "Vereinscup".
  val filteredInternal = remember(sortedInternal, searchQuery) {
    if (searchQuery.isBlank()) sortedInternal
    else {
      val q = searchQuery.trim().lowercase()
      sortedInternal.filter { dto ->
        dto.name.orEmpty().lowercase().contains(q) ||
          dto.date.orEmpty().lowercase().contains(q)
      }
    }
  }

  // With 3 of 10 tournaments matching, the fallback template gives "3 von 10".
  val countLabel = remember(filteredInternal.size, sortedInternal.size, languageCode) {
    val template = tr(languageCode, "tournaments.showingTournamentCount", "{visible} von {total}")
    template
      .replace("{visible}", filteredInternal.size.toString())
      .replace("{total}", sortedInternal.size.toString())
  }

  // The dialog is composed before the route switch, so it overlays whichever route is active.
  if (showInternalStats) {
    InternalTournamentStatsDialog(
      clubId = clubId,
      dependencies = dependencies,
      onDismiss = { showInternalStats = false }
    )
  }

  // Binding the route to a local val lets the Editor branch read tournamentId through a smart
  // cast.
  when (val route = mainRoute) {
    TournamentsMainRoute.Browse -> {
      LazyColumn(
        modifier = Modifier
          .fillMaxSize()
          .padding(horizontal = TournamentsPad, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
      ) {
        // Both manager states are wrapped in new state objects on every recomposition, so the list
        // gets only their current values; route, stats flag and search text are the shared
        // holders.
        buildTournamentsList(
          sortedInternal = sortedInternal,
          filteredInternal = filteredInternal,
          participationFlatRows = participationFlatRows,
          languageCode = languageCode,
          mainRoute = mainRouteState,
          dependencies = dependencies,
          internalState = mutableStateOf(internalState),
          modeDescription = modeDescription,
          showInternalStats = showInternalStatsState,
          searchQuery = searchQueryState,
          countLabel = countLabel,
          officialState = mutableStateOf(officialState),
        )
      }
    }
    is TournamentsMainRoute.Editor -> {
      InternalTournamentEditorScreen(
        clubId = clubId,
        tournamentId = route.tournamentId,
        dependencies = dependencies,
        onClose = {
          mainRoute = TournamentsMainRoute.Browse
        }
      )
    }
    TournamentsMainRoute.CreateStandard -> {
      TournamentCreateStandardScreen(
        clubId = clubId,
        allowsExternal = internalState.filter == ClubTournamentDisplayFilter.External,
        dependencies = dependencies,
        tr = { key, fallback -> tr(languageCode, key, fallback) },
        onBack = { mainRoute = TournamentsMainRoute.Browse },
        onCreated = { id ->
          mainRoute = TournamentsMainRoute.Editor(id)
        }
      )
    }
    TournamentsMainRoute.CreateMini -> {
      TournamentCreateMiniScreen(
        clubId = clubId,
        dependencies = dependencies,
        tr = { key, fallback -> tr(languageCode, key, fallback) },
        onBack = { mainRoute = TournamentsMainRoute.Browse },
        onCreated = { id ->
          mainRoute = TournamentsMainRoute.Editor(id)
        }
      )
    }
    TournamentsMainRoute.OfficialWorkspace -> {
      OfficialTournamentsWorkspaceScreen(
        clubId = clubId,
        writeAllowed = perms?.let { canWriteTournaments(it) } == true,
        dependencies = dependencies,
        translate = { key, fallback -> tr(languageCode, key, fallback) },
        onNavigateBack = { mainRoute = TournamentsMainRoute.Browse }
      )
    }
  }
}


private fun tr(languageCode: String, key: String, fallback: String): String {
  return MobileStrings.get(languageCode, key, fallback)
}
