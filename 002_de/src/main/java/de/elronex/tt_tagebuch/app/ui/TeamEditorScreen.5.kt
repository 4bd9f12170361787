/*
 * Connects the team editor's buttons and fields to background work. Each entry function launches a
 * coroutine in the given scope. The coroutine calls the API client and reports the result or the
 * error text through the shared info state by passing it to teamEditorScreenLambda51. The My TT
 * tasks and the team save share one myTtBusy flag: it is set to true before the request and reset
 * in a finally block. Document parsing instead tracks its document in parsingDocId. The onSaved
 * callback runs only after a request succeeds and its message has been set.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.encodeToJsonElement

// Callbacks and small composables for the document import, the My TT settings
// fields and the info dialog of the team editor screen.

internal fun reloadMembersAndLineup(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    clubMembers: MutableState<List<Member>>,
    team: MutableState<ClubTeamDto>,
    loadingLineup: MutableState<Boolean>,
    lineupHalf: MutableState<String>,
    lineupRows: MutableState<List<LineupRow>>
) {
    // Members are reloaded before the lineup, and both calls get the same scope and dependencies.
    // Each call writes only its own states, so neither reads a result of the other.
    teamEditorScreenReloadMembers(scope, dependencies, clubId, clubMembers)
    teamEditorScreenReloadLineup(scope, team, loadingLineup, dependencies, lineupHalf, lineupRows)
}

// Remembers the requested document type and opens the system document picker.
internal fun pickDocument(
    documentPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    pendingDocType: MutableState<String>,
    docType: String
) {
    teamEditorScreenLambda18(pendingDocType, docType)
    documentPicker.launch(arrayOf("application/pdf", "text/*", "text/csv", "application/msword", "*/*"))
}

internal fun parseDocument(
    scope: CoroutineScope,
    team: MutableState<ClubTeamDto>,
    languageCode: String,
    info: MutableState<String?>,
    parsingDocId: MutableState<Int?>,
    dependencies: AppDependencies,
    doc: TeamDocumentDto
) {
    // The !! throws if teamEditorScreenLambda2 returns null for the team, and it does so in the
    // caller before any coroutine starts, outside any try block.
    val leagueId = teamEditorScreenLambda2(team)!!.leagueId
    // Parsing needs the league of the team.
    if (leagueId == null) {
        // Here no coroutine is launched and parsingDocId stays unchanged, so only the message
        // shows.
        teamEditorScreenLambda51(
            info,
            teamEditorScreenT(languageCode, "teamManagement.missingLeagueForTeam", "Liga erforderlich zum Parsen.")
        )
        return
    }
    // After the null check, leagueId is captured as a non-null Int for the task.
    scope.launch {
        parseDocumentTask(doc, parsingDocId, dependencies, leagueId, languageCode, info)
    }
}

internal fun importDocument(
    scope: CoroutineScope,
    context: Context,
    dependencies: AppDependencies,
    info: MutableState<String?>,
    doc: TeamDocumentDto
) {
    // Import sets no busy flag and no per-document marker, unlike parsing, so nothing in this
    // state blocks a second tap while the download runs.
    scope.launch {
        importDocumentTask(doc, context, dependencies, info)
    }
}

/**
 * These change handlers pass the new value and its state unchanged to numbered helpers. No
 * trimming happens here; the URLs are trimmed only when the tasks below build their request
 * bodies.
 */
internal fun onMyTtUrlChange(myTtUrl: MutableState<String>, it: String) {
    teamEditorScreenLambda90(myTtUrl, it)
}

internal fun onMyTtLeagueUrlChange(myTtLeagueUrl: MutableState<String>, it: String) {
    teamEditorScreenLambda93(myTtLeagueUrl, it)
}

internal fun onCreateLeagueChange(createLeague: MutableState<Boolean>, it: Boolean) {
    teamEditorScreenLambda99(createLeague, it)
}

internal fun onCreateSeasonChange(createSeason: MutableState<Boolean>, it: Boolean) {
    teamEditorScreenLambda102(createSeason, it)
}

internal fun onCreateSeasonLeagueChange(createSeasonLeague: MutableState<Boolean>, it: Boolean) {
    teamEditorScreenLambda105(createSeasonLeague, it)
}

internal fun myTtSync(
    scope: CoroutineScope,
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    languageCode: String,
    info: MutableState<String?>
) {
    // myTtUrl.value is read inside the task, so the request uses the value current when the
    // coroutine runs, not the value at the moment of the click.
    scope.launch {
        myTtSyncTask(myTtBusy, dependencies, myTtUrl, languageCode, info)
    }
}

internal fun myTtSave(
    scope: CoroutineScope,
    myTtBusy: MutableState<Boolean>,
    onSaved: () -> Unit,
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    team: MutableState<ClubTeamDto>,
    createLeague: MutableState<Boolean>,
    createSeason: MutableState<Boolean>,
    languageCode: String,
    info: MutableState<String?>
) {
    // The flags and URL are likewise read when the task runs, and team is passed as state so its
    // current id is used.
    scope.launch {
        myTtSaveTask(myTtBusy, onSaved, dependencies, myTtUrl, team, createLeague, createSeason, languageCode, info)
    }
}

internal fun myTtLeagueSync(
    scope: CoroutineScope,
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    myTtLeagueUrl: MutableState<String>,
    createSeasonLeague: MutableState<Boolean>,
    languageCode: String,
    info: MutableState<String?>
) {
    // The league sync uses its own URL and season flag but the same myTtBusy flag as the team sync
    // and save.
    scope.launch {
        myTtLeagueSyncTask(myTtBusy, dependencies, myTtLeagueUrl, createSeasonLeague, languageCode, info)
    }
}

internal fun teamSave(
    scope: CoroutineScope,
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    team: MutableState<ClubTeamDto>,
    onSaved: () -> Unit,
    languageCode: String,
    info: MutableState<String?>
) {
    // The team save also sets myTtBusy, so it shares one busy indicator with the My TT actions.
    scope.launch {
        teamSaveTask(myTtBusy, dependencies, team, onSaved, languageCode, info)
    }
}

internal fun dismissInfo(info: MutableState<String?>) {
    // Passing null matches what the confirm button does.
    teamEditorScreenLambda51(info, null)
}

@Composable
internal fun InfoDialogTitle(languageCode: String) {
    // The title text comes from the "common.info" key, with "Hinweis" as the fallback.
    Text(teamEditorScreenT(languageCode, "common.info", "Hinweis"))
}

@Composable
internal fun InfoDialogText(msg: String) {
    Text(msg)
}

@Composable
internal fun InfoDialogConfirmButton(info: MutableState<String?>, languageCode: String) {
    // The lambda is remembered without keys, so one instance is kept across recompositions, and it
    // holds the info state it captured at first composition.
    val onClick = remember { { teamEditorScreenLambda51(info, null) } }
    TextButton(onClick = onClick) {
        Text(teamEditorScreenT(languageCode, "common.ok", "OK"))
    }
}

private suspend fun parseDocumentTask(
    doc: TeamDocumentDto,
    parsingDocId: MutableState<Int?>,
    dependencies: AppDependencies,
    leagueId: Int,
    languageCode: String,
    info: MutableState<String?>
) {
    // parsingDocId holds doc.id while the request runs; the finally block resets it to null on
    // success and failure alike.
    parsingDocId.value = doc.id
    try {
        // The call's return value is not read, and the success message only says that parsing has
        // started.
        dependencies.apiClient.parseTeamDocument(leagueId, doc.id)
        teamEditorScreenLambda51(
            info,
            teamEditorScreenT(languageCode, "teamManagement.parseStarted", "Parsing gestartet.")
        )
    } catch (e: Exception) {
        // An exception without a message falls back to its string form, so it is not dismissed.
        teamEditorScreenLambda51(info, e.message ?: e.toString())
    } finally {
        parsingDocId.value = null
    }
}

private suspend fun importDocumentTask(
    doc: TeamDocumentDto,
    context: Context,
    dependencies: AppDependencies,
    info: MutableState<String?>
) {
    try {
        // The whole document is downloaded into memory as bytes and then handed to the importer
        // with its original file name.
        val bytes = dependencies.apiClient.downloadTeamDocument(doc.id)
        dependencies.documentImporter.importDocument(context, doc.originalName, bytes)
        // This success text is built inline in German with the file name, not through
        // teamEditorScreenT.
        teamEditorScreenLambda51(info, "${doc.originalName} wurde importiert.")
    } catch (e: Exception) {
        teamEditorScreenLambda51(info, e.message ?: e.toString())
    }
}

private suspend fun myTtSyncTask(
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    languageCode: String,
    info: MutableState<String?>
) {
    // The flag is set before the request, and the finally block clears it even when the call
    // throws.
    myTtBusy.value = true
    try {
        // The URL is trimmed, so " abc " is sent as "abc"; scopeType "team" tells this sync apart
        // from the league sync, which uses the same endpoint.
        val res = dependencies.apiClient.syncMyTtTeam(
            mapOf(
                "seasonTeamUrl" to myTtUrl.value.trim(),
                "scopeType" to "team"
            )
        )
        // If the response has a "message" entry, its toString form is shown; otherwise the
        // localized "sync started" text is shown.
        teamEditorScreenLambda51(info, res["message"]?.toString() ?: teamEditorScreenT(languageCode, "myTt.syncStarted", "Synchronisation gestartet."))
    } catch (e: Exception) {
        teamEditorScreenLambda51(info, e.message ?: e.toString())
    } finally {
        myTtBusy.value = false
    }
}

private suspend fun myTtSaveTask(
    myTtBusy: MutableState<Boolean>,
    onSaved: () -> Unit,
    dependencies: AppDependencies,
    myTtUrl: MutableState<String>,
    team: MutableState<ClubTeamDto>,
    createLeague: MutableState<Boolean>,
    createSeason: MutableState<Boolean>,
    languageCode: String,
    info: MutableState<String?>
) {
    myTtBusy.value = true
    try {
        // The body carries the trimmed URL and both create flags, which are sent under the names
        // createExternalLeague and createExternalSeason.
        dependencies.apiClient.updateTeamMyTt(
            teamId = team.value.id,
            body = mapOf(
                "myTtUrl" to myTtUrl.value.trim(),
                "createExternalLeague" to createLeague.value,
                "createExternalSeason" to createSeason.value
            )
        )
        teamEditorScreenLambda51(info, teamEditorScreenT(languageCode, "myTt.teamUrlSaved", "Team-URL gespeichert."))
        // onSaved is skipped on any exception, because the catch block only sets the error
        // message.
        onSaved()
    } catch (e: Exception) {
        teamEditorScreenLambda51(info, e.message ?: e.toString())
    } finally {
        myTtBusy.value = false
    }
}

private suspend fun myTtLeagueSyncTask(
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    myTtLeagueUrl: MutableState<String>,
    createSeasonLeague: MutableState<Boolean>,
    languageCode: String,
    info: MutableState<String?>
) {
    myTtBusy.value = true
    try {
        // Unlike the team sync, this sync sends scopeType "league" and the createExternalSeason
        // flag; no league-creation flag is sent.
        val res = dependencies.apiClient.syncMyTtTeam(
            mapOf(
                "seasonTeamUrl" to myTtLeagueUrl.value.trim(),
                "scopeType" to "league",
                "createExternalSeason" to createSeasonLeague.value
            )
        )
        // Same message choice as the team sync: the server's message if present, otherwise the
        // fallback text.
        teamEditorScreenLambda51(info, res["message"]?.toString() ?: teamEditorScreenT(languageCode, "myTt.syncStarted", "Synchronisation gestartet."))
    } catch (e: Exception) {
        teamEditorScreenLambda51(info, e.message ?: e.toString())
    } finally {
        myTtBusy.value = false
    }
}

private suspend fun teamSaveTask(
    myTtBusy: MutableState<Boolean>,
    dependencies: AppDependencies,
    team: MutableState<ClubTeamDto>,
    onSaved: () -> Unit,
    languageCode: String,
    info: MutableState<String?>
) {
    myTtBusy.value = true
    try {
        // Because this !! is inside the try, a null team becomes a NullPointerException that the
        // catch block shows as the error text.
        val t = teamEditorScreenLambda2(team)!!
        // The team update runs first; if it throws, the notes are not saved and onSaved is not
        // called.
        val updated = dependencies.apiClient.updateTeam(t)
        // A null notes value is sent as an explicit JsonNull rather than skipped, so the stored
        // notes are cleared. The notes come from the edited copy, not from the team the server
        // returned.
        val notesJson = if (t.meetingMateNotes != null) dependencies.json.encodeToJsonElement(t.meetingMateNotes) else JsonNull
        // The notes are saved in a separate call under the edited team's id.
        dependencies.apiClient.saveTeamMeetingMateNotes(t.id, notesJson)
        teamEditorScreenLambda51(info, teamEditorScreenT(languageCode, "teamManagement.teamUpdated", "Team aktualisiert."))
        // onSaved runs only after both the team update and the notes save have succeeded.
        onSaved()
    } catch (e: Exception) {
        teamEditorScreenLambda51(info, e.message ?: e.toString())
    } finally {
        myTtBusy.value = false
    }
}
