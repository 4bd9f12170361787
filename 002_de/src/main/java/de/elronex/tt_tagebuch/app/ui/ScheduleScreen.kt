/*
 * Renders a club's match schedule, or only its friendly matches when friendlyOnly is set, from
 * state flows of the club, schedule and members managers. The current club id drives everything: a
 * keyed effect clears the schedule manager and reloads it, and a permission check may replace the
 * list with a message. The list itself is built by buildScheduleList. Dialogs for match details,
 * friendly create or edit, friendly results and player selection appear whenever their remembered
 * state holds a value. Those dialogs open one another by setting each other's state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.canReadSchedule

/**
 * Outer spacing shared by the permission message and the horizontal padding of the list.
 */
private val SchedulePad = 20.dp
/**
 * Internal visibility makes this available across the module; this function does not read it.
 */
internal val ScheduleTouchMin = 48.dp

@Composable
fun ScheduleScreen(
    dependencies: AppDependencies,
    friendlyOnly: Boolean = false,
) {
    // The State holders are kept next to the delegated values because buildScheduleList and
    // scheduleContent take the holder itself and read its current value when they run.
    val clubStateHolder = dependencies.clubManager.state.collectAsState()
    val clubState by clubStateHolder
    val scheduleStateHolder = dependencies.scheduleManager.state.collectAsState()
    val scheduleState by scheduleStateHolder
    val membersStateHolder = dependencies.membersManager.state.collectAsState()
    val membersState by membersStateHolder
    // With no selected club the screen emits nothing and starts no loading.
    val clubId = clubState.currentClubId ?: return
    val permissions = clubState.currentPermissions
    val languageCode = LocalLanguageCode.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered with context as the key, so the lambda stays the same object across
    // recompositions and is only rebuilt when the context changes.
    val copyToClipboard: (String) -> Unit = remember(context) {
        { text -> copyTextToClipboard(context, text) }
    }

    // Menu and dialog visibility; for each match-typed state, null means its dialog is closed.
    val teamMenu = remember { mutableStateOf(false) }
    val otherTeamMenu = remember { mutableStateOf(false) }
    val detailMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val playerMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val friendlyEditMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    val showFriendlyCreate = remember { mutableStateOf(false) }
    val friendlyResultMatch = remember { mutableStateOf<ScheduleMatchDto?>(null) }
    // Error text and saving flag for the player dialog; they are also handed to the detail view
    // and the save and cancel buttons.
    val playerError = remember { mutableStateOf<String?>(null) }
    val playerSaving = remember { mutableStateOf(false) }
    // Working copies of the player id lists edited in the player dialog, written back through
    // saveButton.
    val readyIds = remember { mutableStateOf<List<Int>>(emptyList()) }
    val plannedIds = remember { mutableStateOf<List<Int>>(emptyList()) }
    val playedIds = remember { mutableStateOf<List<Int>>(emptyList()) }

    // Keyed on the match id, so the copies are reseeded only for a newly opened match. Closing
    // sets the key to null and returns early without clearing. Reopening match 7 still reseeds,
    // because the key goes from 7 to null and back to 7.
    LaunchedEffect(playerMatch.value?.id) {
        val m = playerMatch.value ?: return@LaunchedEffect
        readyIds.value = m.playersReady
        plannedIds.value = m.playersPlanned
        playedIds.value = m.playersPlayed
    }

    // Clearing first means a club switch never shows the previous club's matches while the new
    // ones load.
    LaunchedEffect(clubId) {
        dependencies.scheduleManager.clear()
        if (friendlyOnly) {
            dependencies.scheduleManager.loadFriendlyMatches(clubId)
        } else {
            dependencies.scheduleManager.loadClubTeams(clubId)
        }
    }

    // A null permissions value falls through to the list; the message appears only when
    // permissions are present and deny reading.
    if (permissions != null && !canReadSchedule(permissions)) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(SchedulePad)
                    .imePadding()
                    .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                scheduleScreenTr(languageCode, "schedule.noPermission", "Keine Berechtigung für den Spielplan."),
                style = MaterialTheme.typography.body1,
            )
        }
        // Returning here also skips every dialog below.
        return
    }

    val displayed = scheduleState.displayedMatches

    // The LazyListScope is passed explicitly as the final argument, so buildScheduleList can add
    // items to it.
    LazyColumn(
        modifier =
            Modifier
                .fillMaxSize()
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = SchedulePad, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            buildScheduleList(
                displayed,
                friendlyOnly,
                scope,
                dependencies,
                clubId,
                languageCode,
                scheduleStateHolder,
                teamMenu,
                otherTeamMenu,
                permissions,
                showFriendlyCreate,
                clubStateHolder,
                detailMatch,
                this,
            )
        },
    )

    // The detail view receives the other dialog states, so actions inside it can move on to the
    // result, edit or player dialogs.
    detailMatch.value?.let { match ->
        AlertDialog(
            onDismissRequest = { clearDetailMatch(detailMatch) },
            confirmButton = {
                closeDetailButton(detailMatch, languageCode)
            },
            title = {
                MatchTeams(match)
            },
            text = {
                ScheduleMatchDetails(
                    match,
                    permissions,
                    languageCode,
                    copyToClipboard,
                    context,
                    friendlyResultMatch,
                    detailMatch,
                    friendlyEditMatch,
                    playerError,
                    playerMatch,
                )
            },
        )
    }

    // One dialog serves both create and edit; it is in edit mode whenever friendlyEditMatch is
    // non-null.
    if (showFriendlyCreate.value || friendlyEditMatch.value != null) {
        // Falls back to an empty name if the current club is missing from the loaded list.
        val clubName = clubState.clubs.firstOrNull { it.id == clubId }?.name ?: ""
        // Only active members are offered. Trimming removes the stray space when a name part is
        // empty, so an empty first name with "Meyer" gives "Meyer".
        val memberOptions = membersState.members.filter { it.active }.map { m ->
            FriendlyMemberOption(m.id, "${m.firstName} ${m.lastName}".trim())
        }
        FriendlyMatchEditDialog(
            friendlyEditMatch.value,
            clubName,
            memberOptions,
            { launchClubAction(scope, dependencies, clubId, ::loadScheduleMembers) },
            { closeFriendlyCreate(showFriendlyCreate, friendlyEditMatch) },
            { body -> launchFriendlySave(scope, dependencies, clubId, friendlyEditMatch, showFriendlyCreate, body, ::saveFriendlyMatch) },
            if (friendlyEditMatch.value != null) {
                { launchFriendlyEditAction(scope, dependencies, clubId, friendlyEditMatch, ::deleteFriendlyMatch) }
            } else {
                // In create mode no delete callback is supplied.
                null
            },
        )
    }

    // Copying to a local gives the dialog and its callbacks one non-null match for this
    // composition.
    val resultM = friendlyResultMatch.value
    if (resultM != null) {
        val memberOptions = membersState.members.filter { it.active }.map { m ->
            FriendlyMemberOption(m.id, "${m.firstName} ${m.lastName}".trim())
        }
        FriendlyResultDialog(
            resultM,
            memberOptions,
            { friendlyResultMatch.value = null },
            { body -> launchFriendlyResultAction(scope, dependencies, clubId, resultM, friendlyResultMatch, body, ::updateFriendlyMatchResult) },
            { body -> launchFriendlyResultAlternateAction(scope, dependencies, clubId, resultM, friendlyResultMatch, body, ::resetFriendlyMatchFinished) },
        )
    }

    // The selection list reads the members state, so members are reloaded whenever the dialog
    // opens for another match or the club changes.
    playerMatch.value?.let { match ->
        LaunchedEffect(match.id, clubId) {
            dependencies.membersManager.loadMembers(clubId)
        }
        // Dismissing goes through clearPlayerMatchIfIdle, which receives the saving flag as well
        // as the match state.
        AlertDialog(
            onDismissRequest = { clearPlayerMatchIfIdle(playerSaving, playerMatch) },
            confirmButton = {
                saveButton(
                    scope,
                    dependencies,
                    clubId,
                    match,
                    languageCode,
                    playerSaving,
                    playerError,
                    readyIds,
                    plannedIds,
                    playedIds,
                    playerMatch,
                )
            },
            dismissButton = {
                cancelButton(playerSaving, playerMatch, languageCode)
            },
            title = {
                playerSelectionTitle(languageCode)
            },
            text = {
                scheduleContent(playerError, membersStateHolder, readyIds, plannedIds, playedIds)
            },
        )
    }
}
