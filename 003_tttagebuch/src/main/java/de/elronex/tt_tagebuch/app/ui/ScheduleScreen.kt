/*
 * Shows a club's match schedule as a tappable list, or only its friendly matches when friendlyOnly
 * is set, and hosts the dialogs that act on a chosen match. The club, schedule and members
 * managers are observed as state, and a change of club clears and reloads the schedule. Tapping a
 * row opens a detail dialog whose buttons close it and hand the same match to the player planning,
 * result or edit dialog. Each dialog stays open while its holder below is non-null or true, and
 * clears that holder on close or after its manager call returns.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.canReadSchedule
import kotlinx.coroutines.launch

/**
 * Outer padding shared by the no-permission view and, horizontally, by the match list.
 */
private val SchedulePad = 20.dp
/**
 * Minimum height for tappable rows and buttons, matching the common 48dp touch target size.
 */
private val ScheduleTouchMin = 48.dp

@Composable
fun ScheduleScreen(dependencies: AppDependencies, friendlyOnly: Boolean = false) {
    val clubState by dependencies.clubManager.state.collectAsState()
    val scheduleState by dependencies.scheduleManager.state.collectAsState()
    val membersState by dependencies.membersManager.state.collectAsState()
    // With no current club nothing is composed, so every later step can rely on a non-null clubId.
    val clubId = clubState.currentClubId ?: return
    val permissions = clubState.currentPermissions
    val s = LocalLanguageCode.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered per context so the lambda is not rebuilt on every recomposition; if no app can
    // open the URL, the ActivityNotFoundException is caught and the tap has no visible effect.
    val onOpenLink = remember(context) {
        { url: String ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
    // Dialog state: each nullable match holder opens its own dialog when set, and the three id
    // lists are working copies edited by the player planning checkboxes.
    val showDetail = remember { mutableStateOf(false) }
    val showNew = remember { mutableStateOf(false) }
    val detailMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val playerMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val editMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val showEdit = remember { mutableStateOf(false) }
    val resultMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val playerError = remember { mutableStateOf<String?>(null) }
    val playerSaving = remember { mutableStateOf(false) }
    val readyIds = remember { mutableStateOf<List<Int>>(emptyList()) }
    val plannedIds = remember { mutableStateOf<List<Int>>(emptyList()) }
    val playedIds = remember { mutableStateOf<List<Int>>(emptyList()) }

    // Copy the player lists of the selected match into editable state.
    LaunchedEffect(playerMatch.value?.id) {
        val m = playerMatch.value ?: return@LaunchedEffect
        readyIds.value = m.playersReady
        plannedIds.value = m.playersPlanned
        playedIds.value = m.playersPlayed
    }

    // Keyed only on clubId: switching clubs clears the old schedule before loading the new one, so
    // rows from the previous club are not shown while loading.
    LaunchedEffect(clubId) {
        dependencies.scheduleManager.clear()
        if (friendlyOnly) {
            dependencies.scheduleManager.loadFriendlyMatches(clubId)
        } else {
            dependencies.scheduleManager.loadClubTeams(clubId)
        }
    }

    // A null permissions value still shows the list; only permissions that are loaded and deny
    // reading replace the screen with this message.
    if (permissions != null && !permissions.canReadSchedule()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(SchedulePad)
                .imePadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = tr(s, "schedule.noPermission", "Keine Berechtigung für den Spielplan."),
                style = MaterialTheme.typography.body1
            )
        }
        // Returning here also skips all dialogs below, since none of their state can be set
        // without the list.
        return
    }

    // The list reflects the manager's displayedMatches and updates whenever the schedule state
    // changes.
    val matches = scheduleState.displayedMatches
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .navigationBarsPadding()
            .padding(horizontal = SchedulePad, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The create button exists only in friendly mode; it sets showEdit while editMatch stays
        // null, which opens the edit dialog in create mode.
        if (friendlyOnly) {
            item {
                TextButton(
                    onClick = { showEdit.value = true },
                    modifier = Modifier.sizeIn(minHeight = ScheduleTouchMin)
                ) {
                    Text(tr(s, "schedule.newFriendly", "Neues Freundschaftsspiel"))
                }
            }
        }
        if (matches.isEmpty()) {
            item {
                Text(tr(s, "meetings.noneEvents", "No events available."))
            }
            // Stops adding items, so an empty schedule shows only the optional create button and
            // this message.
            return@LazyColumn
        }
        // Keying rows by match id keeps each row's identity stable when the list reloads or
        // reorders.
        items(matches, key = { it.id }) { match ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(minHeight = ScheduleTouchMin)
                    .clickable { detailMatch.value = match },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping anywhere on the row stores the match, which opens the detail dialog
                // below.
                Text(text = match.title, style = MaterialTheme.typography.body1)
            }
        }
    }

    // The detail dialog is shown whenever a match is selected; dismissing it or pressing close
    // clears the selection.
    detailMatch.value?.let { dto ->
        AlertDialog(
            onDismissRequest = { detailMatch.value = null },
            title = { Text(text = dto.title) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The link button appears only for a non-null, non-blank link and opens it
                    // through onOpenLink.
                    dto.locationLink?.takeIf { it.isNotBlank() }?.let { link ->
                        TextButton(onClick = { onOpenLink(link) }) {
                            Text("Zur Anmeldung")
                        }
                    }
                    // The three action buttons need loaded permissions; each clears detailMatch
                    // first so only one dialog is on screen, then sets the target dialog's holder.
                    if (permissions != null) {
                        TextButton(onClick = {
                            detailMatch.value = null
                            playerError.value = null
                            playerMatch.value = dto
                        }) {
                            Text(tr(s, "schedule.matchPlayerPlanTitle", "Spielerplanung"))
                        }
                        TextButton(onClick = {
                            detailMatch.value = null
                            resultMatch.value = dto
                        }) {
                            Text(tr(s, "schedule.matchResultTitle", "Ergebnis eintragen"))
                        }
                        TextButton(onClick = {
                            detailMatch.value = null
                            editMatch.value = dto
                        }) {
                            Text(tr(s, "schedule.editFriendly", "Bearbeiten"))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { detailMatch.value = null }) {
                    Text(tr(s, "common.close", "Schließen"))
                }
            },
        )
    }

    // One dialog serves both modes: showEdit alone means create, a set editMatch means edit that
    // match.
    if (showEdit.value || editMatch.value != null) {
        val editTarget = editMatch.value
        FriendlyMatchEditDialog(
            match = editTarget,
            clubName = clubState.clubs.firstOrNull { it.id == clubId }?.name.orEmpty(),
            members = membersState.members
                .filter { it.active }
                .map { FriendlyMemberOption(it.id, "${it.firstName} ${it.lastName}".trim()) },
            onCreate = { scope.launch { dependencies.membersManager.loadMembers(clubId) } },
            onClose = {
                showEdit.value = false
                editMatch.value = null
            },
            onSave = { body ->
                scope.launch {
                    // Chooses the call by editMatch: with a match of id 7 it updates match 7, with
                    // null it creates a new match; both flags are reset only after the call
                    // returns.
                    editMatch.value?.id?.let { dependencies.scheduleManager.updateFriendlyMatch(clubId, it, body) } ?: dependencies.scheduleManager.createFriendlyMatch(clubId, body)
                    showEdit.value = false
                    editMatch.value = null
                }
            },
            onDelete = if (editMatch.value != null) {
                {
                    scope.launch {
                        // After deleting, clearing editMatch closes the dialog unless showEdit is
                        // also set.
                        editMatch.value?.let { dependencies.scheduleManager.deleteFriendlyMatch(clubId, it.id) }
                        editMatch.value = null
                    }
                }
            } else {
                null
            },
        )
    }

    // The result dialog is open while resultMatch is set and edits that match through its own
    // callbacks.
    resultMatch.value?.let { dto ->
        FriendlyResultDialog(
            match = dto,
            members = membersState.members
                .filter { it.active }
                .map { FriendlyMemberOption(it.id, "${it.firstName} ${it.lastName}".trim()) },
            onClose = { resultMatch.value = null },
            onSave = { body ->
                scope.launch {
                    // The result is stored by updating the friendly match with the dialog's body;
                    // the dialog closes once that call returns.
                    dependencies.scheduleManager.updateFriendlyMatch(clubId, dto.id, body)
                    resultMatch.value = null
                }
            },
            onDelete = { body ->
                scope.launch {
                    // Sends the dialog's body through the same update call and then closes the
                    // dialog.
                    dependencies.scheduleManager.updateFriendlyMatch(clubId, dto.id, body)
                    resultMatch.value = null
                }
            },
        )
    }

    // Read once into a local so the save lambda below uses a stable, non-null match id.
    val playerDlgMatch = playerMatch.value
    if (playerDlgMatch != null) {
        // Members are needed for the player planning list.
        LaunchedEffect(playerDlgMatch.id, clubId) {
            dependencies.membersManager.loadMembers(clubId)
        }
        AlertDialog(
            onDismissRequest = {
                if (!playerSaving.value) {
                    playerMatch.value = null
                }
            },
            title = { Text(tr(s, "schedule.matchPlayerPlanTitle", "Spielerplanung")) },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    playerError.value?.let { error ->
                        Text(text = error, color = MaterialTheme.colors.error)
                    }
                    // Only active members get checkboxes; ids of inactive members already in the
                    // copied lists stay unchanged and are sent back on save.
                    membersState.members.filter { it.active }.forEach { member ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "${member.firstName} ${member.lastName}".trim(),
                                modifier = Modifier.weight(1f)
                            )
                            // The three checkboxes, left to right, edit the ready, planned and
                            // played lists for this member.
                            Checkbox(
                                checked = member.id in readyIds.value,
                                onCheckedChange = { checked ->
                                    readyIds.value =
                                        if (checked) readyIds.value + member.id else readyIds.value - member.id
                                }
                            )
                            Checkbox(
                                checked = member.id in plannedIds.value,
                                onCheckedChange = { checked ->
                                    plannedIds.value =
                                        if (checked) plannedIds.value + member.id else plannedIds.value - member.id
                                }
                            )
                            Checkbox(
                                checked = member.id in playedIds.value,
                                onCheckedChange = { checked ->
                                    playedIds.value =
                                        if (checked) playedIds.value + member.id else playedIds.value - member.id
                                }
                            )
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            // Setting the saving flag disables both buttons and outside dismissal
                            // until the request ends.
                            playerSaving.value = true
                            playerError.value = null
                            try {
                                // Sends all three edited lists at once; the dialog closes only if
                                // the call returns without throwing.
                                dependencies.scheduleManager.updateMatchPlayers(
                                    clubId,
                                    playerDlgMatch.id,
                                    readyIds.value,
                                    plannedIds.value,
                                    playedIds.value
                                )
                                playerMatch.value = null
                            } catch (e: Exception) {
                                // On failure the dialog stays open with the exception message
                                // shown at the top of the list, and the user can retry.
                                playerError.value = e.message
                            } finally {
                                // Runs on both success and failure, so the buttons are always
                                // re-enabled.
                                playerSaving.value = false
                            }
                        }
                    },
                    enabled = !playerSaving.value
                ) {
                    Text(tr(s, "common.save", "Speichern"))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { playerMatch.value = null },
                    enabled = !playerSaving.value
                ) {
                    // Cancel discards the edited lists; they are recopied from the match the next
                    // time it is opened.
                    Text(tr(s, "common.cancel", "Abbrechen"))
                }
            },
        )
    }
}
