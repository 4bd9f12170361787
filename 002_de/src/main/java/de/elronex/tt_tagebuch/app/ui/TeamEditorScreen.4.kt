/*
 * Event handlers for the team editor screen that take Compose state holders and a coroutine scope,
 * launch work in that scope, and write results back into the same state objects. Lineup and member
 * reloads run their loaders on Dispatchers.IO, and a file-level counter makes sure that only the
 * newest lineup load publishes its rows. Document upload, team save, stats and lineup save check
 * their preconditions synchronously and then hand off to the suspend helpers uploadDocument,
 * saveTeam, loadPlayerStats and saveLineup. The remaining callbacks only set form fields and close
 * dropdown menus.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Helpers that reload the lineup and the club members, the document picker callback, the
// tab strip, and the callbacks for saving, stats and lineup changes of the team editor.

// Counts lineup loads so that only the most recent one writes its result.
private var lineupLoadGeneration = 0

// Failures while loading are ignored; the most recent load clears the loading flag either way.
private fun reloadLineup(
    scope: kotlinx.coroutines.CoroutineScope,
    team: MutableState<ClubTeamDto?>,
    loadingLineup: MutableState<Boolean>,
    dependencies: AppDependencies,
    lineupHalf: MutableState<String>,
    lineupRows: MutableState<List<ClubTeamLineupRowDto>>,
) {
    // A team without an id skips the load entirely, so the loading flag is never set.
    val teamId = team.value?.id ?: return
    scope.launch {
        loadingLineup.value = true
        // The counter is top-level, so it is shared by every caller in the process. For example,
        // if load A takes 1 and load B takes 2 and A finishes last, A's rows are dropped because 1
        // no longer equals 2.
        val generation = ++lineupLoadGeneration
        runCatching {
            val rows = withContext(Dispatchers.IO) { loadLineupRows(dependencies, teamId, lineupHalf.value) }
            // The generation is checked again after the IO call returns, because a newer load may
            // have started while this one was waiting.
            if (generation == lineupLoadGeneration) lineupRows.value = rows
        }
        // This sits outside runCatching so it also runs when the load throws. A stale load that
        // finishes late leaves the flag set for the newer load to clear.
        if (generation == lineupLoadGeneration) loadingLineup.value = false
    }
}

/**
 * Unlike the lineup, overlapping member loads have no generation guard, so the one that finishes
 * last wins. On failure the previous list stays in place.
 */
private fun reloadMembers(
    scope: kotlinx.coroutines.CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    clubMembers: MutableState<List<Member>>,
) {
    scope.launch {
        runCatching {
            val members = withContext(Dispatchers.IO) { loadClubMembers(dependencies, clubId) }
            clubMembers.value = members
        }
    }
}

 fun onDocumentPicked(
    scope: kotlinx.coroutines.CoroutineScope,
    team: MutableState<ClubTeamDto?>,
    pendingDocType: MutableState<String?>,
    saving: MutableState<Boolean>,
    context: Context,
    dependencies: AppDependencies,
    loadingDocs: MutableState<Boolean>,
    documents: MutableState<List<ClubTeamDocumentDto>>,
    languageCode: String,
    info: MutableState<String?>,
    uri: Uri?,
) {
    // The picker returns silently when there is no team id, no pending document type, or a null
    // uri from a cancelled pick. pendingDocType is read here but not reset.
    val teamId = team.value?.id ?: return
    val docType = pendingDocType.value ?: return
    if (uri == null) return
    scope.launch {
        uploadDocument(
            saving,
            uri,
            context,
            dependencies,
            teamId,
            docType,
            scope,
            team,
            loadingDocs,
            documents,
            languageCode,
            info,
        )
    }
}

/**
 * Draws one Tab per entry, and a tab's position in the list is the value stored in tabIndex.
 */
@Composable
private fun TeamEditorTabs(
    tabs: List<TeamEditorTab>,
    tabIndex: MutableIntState,
    languageCode: String,
) {
    tabs.forEachIndexed { index, tab ->
        Tab(
            selected = tabIndex.value == index,
            onClick = remember(index) { { tabIndex.intValue = index } },
            text = {
                Text(
                    when (tab) {
                        TeamEditorTab.Basic -> t(languageCode, "mobile.teamEditorTabBasic", "Stammdaten")
                        TeamEditorTab.Stats -> t(languageCode, "mobile.teamEditorTabStats", "Spieler")
                        TeamEditorTab.Lineup -> t(languageCode, "mobile.teamEditorTabLineup", "Aufstellung")
                        TeamEditorTab.Documents -> t(languageCode, "mobile.teamEditorTabDocs", "Dokumente")
                        TeamEditorTab.Jobs -> t(languageCode, "mobile.teamEditorTabJobs", "Jobs")
                        // This label is a fixed string and does not go through the language
                        // lookup.
                        TeamEditorTab.MyTischtennis -> "MyTT"
                    },
                )
            },
        )
    }
}

 fun onFormNameChanged(formName: MutableState<String>, it: String) { formName.value = it }

 fun onLeagueMenuChanged(leagueMenu: MutableState<Boolean>, it: Boolean) { leagueMenu.value = it }

 /**
  * Each selection callback also closes its menu, so picking a value dismisses the dropdown.
  */
 fun onLeagueSelected(formLeagueId: MutableState<Int?>, leagueMenu: MutableState<Boolean>, it: Int?) { formLeagueId.value = it; leagueMenu.value = false }

 fun onPlannedChanged(formPlanned: MutableState<String>, it: String) { formPlanned.value = it }

 fun onGenderMenuChanged(genderMenu: MutableState<Boolean>, it: Boolean) { genderMenu.value = it }

 fun onAgeMenuChanged(ageMenu: MutableState<Boolean>, it: Boolean) { ageMenu.value = it }

 fun onGenderSelected(formGender: MutableState<String>, genderMenu: MutableState<Boolean>, it: String) { formGender.value = it; genderMenu.value = false }

 fun onAgeSelected(formAge: MutableState<String>, ageMenu: MutableState<Boolean>, it: String) { formAge.value = it; ageMenu.value = false }

 fun onSave(
    canWrite: Boolean,
    scope: kotlinx.coroutines.CoroutineScope,
    formName: MutableState<String>,
    saving: MutableState<Boolean>,
    onSaved: () -> Unit,
    team: MutableState<ClubTeamDto?>,
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    formLeagueId: MutableState<Int?>,
    formGender: MutableState<String>,
    formAge: MutableState<String>,
    formPlanned: MutableState<String>,
    tabIndex: MutableIntState,
    languageCode: String,
    info: MutableState<String?>,
) {
    // Read-only users and blank or whitespace-only names return here without any message.
    if (!canWrite || formName.value.isBlank()) return
    scope.launch {
        saveTeam(
            saving,
            onSaved,
            team,
            dependencies,
            clubId,
            seasonId,
            formName,
            formLeagueId,
            formGender,
            formAge,
            formPlanned,
            tabIndex,
            languageCode,
            info,
        )
    }
}

 fun onLoadStats(
    scope: kotlinx.coroutines.CoroutineScope,
    team: MutableState<ClubTeamDto?>,
    loadingStats: MutableState<Boolean>,
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    playerStats: MutableState<Map<String, PlayerRatingStats?>>,
) {
    // Stats are keyed by league, so a team without a leagueId loads nothing.
    val leagueId = team.value?.leagueId ?: return
    scope.launch {
        loadPlayerStats(loadingStats, dependencies, clubId, leagueId, seasonId, playerStats)
    }
}

 fun onLineupHalfChanged(
    lineupHalf: MutableState<String>,
    scope: kotlinx.coroutines.CoroutineScope,
    team: MutableState<ClubTeamDto?>,
    loadingLineup: MutableState<Boolean>,
    dependencies: AppDependencies,
    lineupRows: MutableState<List<ClubTeamLineupRowDto>>,
    it: String,
) {
    // The new half must be stored before the reload, because reloadLineup reads lineupHalf.value
    // inside its IO call.
    lineupHalf.value = it
    reloadLineup(scope, team, loadingLineup, dependencies, lineupHalf, lineupRows)
}

 fun onLineupSaved(
    scope: kotlinx.coroutines.CoroutineScope,
    savingLineup: MutableState<Boolean>,
    dependencies: AppDependencies,
    team: MutableState<ClubTeamDto?>,
    lineupHalf: MutableState<String>,
    lineupRows: MutableState<List<ClubTeamLineupRowDto>>,
    info: MutableState<String?>,
    assignments: List<ClubTeamLineupRowDto>,
) {
    // No permission or emptiness check happens here, and assignments are passed through unchanged.
    scope.launch {
        saveLineup(savingLineup, dependencies, assignments, team, lineupHalf, lineupRows, info)
    }
}
