/*
 * Hosts three tabs for the current club: training groups, weekly times per group, and
 * cancellations by year. Each tab is a private pane with its own remembered state and its own
 * loader, keyed on clubId and a counter. Writes follow one pattern: launch the call, then on
 * success clear the error and bump the counter so the loader runs again. The groups and times
 * panes share the screen's error holder, which each tab switch clears; the cancellations pane
 * keeps its own loadError. Member write rights unlock editing groups and times, and diary write
 * rights unlock cancellations.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTrainingTimeBody
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers
import de.elronex.tt_tagebuch.shared.api.models.canWriteDiary
import de.elronex.tt_tagebuch.shared.api.models.canWriteMembers
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * The club's training setup: training groups (create, rename, delete, members), their weekly
 * training times (ClubSettingsWebTab's TrainingGroups and TrainingTimes) and training cancellations,
 * for the chosen club.
 */
@Composable
internal fun ClubTrainingSetupScreen(dependencies: AppDependencies, perms: UserClubPermissions, onBack: () -> Unit) {
    // System back and the header button both call onBack.
    BackHandler(onBack = onBack)
    // Nothing is drawn until a club is chosen.
    val clubId = dependencies.clubManager.state.collectAsState().value.currentClubId ?: return
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    // Tab index 0..2; any other value falls to the cancellations pane through the else branch.
    var tab by remember { mutableStateOf(0) }
    val error = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(tr("clubSettings.training", "Training"), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
            TextButton(onClick = onBack) { Text(tr("mobile.back", "Zurück")) }
        }
        // Switching tabs clears the shared error, so a message from one pane does not show under
        // another.
        TabRow(selectedTabIndex = tab) {
            listOf(
                tr("clubSettings.trainingGroups", "Trainingsgruppen"),
                tr("clubSettings.trainingTimes", "Trainingszeiten"),
                tr("clubSettings.trainingCancellations", "Trainingsausfälle"),
            ).forEachIndexed { i, title ->
                Tab(selected = tab == i, onClick = {
                    tab = i
                    error.value = null
                }, text = { Text(title) })
            }
        }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            error.value?.let { Text(it, color = MaterialTheme.colors.error) }
            // Only the selected pane is composed. Leaving a tab discards its remembered state, and
            // returning loads its data again.
            when (tab) {
                // Members are loaded only with read permission; without it, the add-member menu
                // has nothing to offer.
                0 -> TrainingGroupsPane(dependencies, clubId, perms.canWriteMembers(), perms.canReadMembers(), lang, error)
                1 -> TrainingTimesPane(dependencies, clubId, perms.canWriteMembers(), lang, error)
                else -> TrainingCancellationsPane(dependencies, clubId, perms.canWriteDiary(), lang)
            }
        }
    }
}

@Composable
private fun TrainingGroupsPane(
    dependencies: AppDependencies,
    clubId: Int,
    canWrite: Boolean,
    canReadMembers: Boolean,
    lang: String,
    error: MutableState<String?>,
) {
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    // Each increment reruns the loader effect below.
    val refresh = remember { mutableIntStateOf(0) }
    val groups = remember { mutableStateOf<List<TrainingGroupDto>>(emptyList()) }
    val members = remember { mutableStateOf<List<Member>>(emptyList()) }
    val editing = remember { mutableStateOf<TrainingGroupDto?>(null) }
    val editName = remember { mutableStateOf("") }
    val deleteTarget = remember { mutableStateOf<TrainingGroupDto?>(null) }
    val memberPickGroupId = remember { mutableStateOf<Int?>(null) }
    val memberMenu = remember { mutableStateOf(false) }
    val newName = remember { mutableStateOf("") }
    // Reloads when the club or refresh changes. A failing member load becomes an empty list and
    // sets no error.
    LaunchedEffect(clubId, refresh.intValue) {
        groups.value = TrainingGroupsLoader(dependencies, clubId).load()
        if (canReadMembers) members.value = runCatching { loadMembers(dependencies, clubId) }.getOrDefault(emptyList())
    }
    // Runs one write. Success clears error and bumps refresh; failure shows the message and skips
    // the reload.
    fun run(block: suspend () -> Unit) {
        scope.launch {
            runCatching { block() }.onSuccess {
                error.value = null
                refresh.intValue++
            }.onFailure { error.value = it.message }
        }
    }
    if (canWrite) {
        OutlinedTextField(
            value = newName.value,
            onValueChange = { newName.value = it },
            label = { Text(tr("trainingGroupsTab.newGroup", "Neue Gruppe")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // newName is cleared only after the create call returns without throwing, so a failed
        // create keeps the typed name.
        Button(onClick = {
            run {
                dependencies.membersManager.createClubTrainingGroup(clubId, newName.value)
                newName.value = ""
            }
        }, enabled = newName.value.isNotBlank()) { Text(tr("trainingGroupsTab.create", "Gruppe anlegen")) }
    }
    // The empty hint shows while the list is empty, which includes the moment before the first
    // load finishes.
    if (groups.value.isEmpty()) Text(tr("trainingGroupsTab.noGroups", "Keine Trainingsgruppen."))
    groups.value.forEach { group ->
        Card(Modifier.fillMaxWidth(), elevation = 1.dp) {
            // ClubTrainingGroupItemContent returns a function, which is invoked right away inside
            // the card.
            ClubTrainingGroupItemContent(
                group, canWrite, canReadMembers, editing, editName, lang, deleteTarget, scope, dependencies, clubId,
                refresh, error, groups, members, memberPickGroupId, memberMenu,
            )()
        }
    }
    // The rename dialog shows while editing holds a group. It closes before the call runs, sends
    // the group's existing sortOrder unchanged, and Save stays disabled for a blank name.
    editing.value?.let { group ->
        AlertDialog(
            onDismissRequest = { editing.value = null },
            title = { Text(tr("trainingGroupsTab.rename", "Gruppe umbenennen")) },
            text = {
                OutlinedTextField(value = editName.value, onValueChange = { editName.value = it }, singleLine = true, label = { Text(tr("trainingGroupsTab.name", "Name")) })
            },
            confirmButton = {
                TextButton(onClick = {
                    editing.value = null
                    run { dependencies.membersManager.updateClubTrainingGroup(clubId, group.id, editName.value, group.sortOrder) }
                }, enabled = editName.value.isNotBlank()) { Text(tr("common.save", "Speichern")) }
            },
            dismissButton = { TextButton(onClick = { editing.value = null }) { Text(tr("common.cancel", "Abbrechen")) } },
        )
    }
    // The group is deleted only when the dialog is confirmed; dismissing it just clears
    // deleteTarget.
    deleteTarget.value?.let { group ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            title = { Text(tr("trainingGroupsTab.deleteTitle", "Gruppe löschen?")) },
            text = { Text(group.name) },
            confirmButton = {
                TextButton(onClick = {
                    deleteTarget.value = null
                    run { dependencies.membersManager.deleteClubTrainingGroup(clubId, group.id) }
                }) { Text(tr("trainingGroupsTab.delete", "Löschen")) }
            },
            dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text(tr("common.cancel", "Abbrechen")) } },
        )
    }
}

@Composable
private fun TrainingTimesPane(dependencies: AppDependencies, clubId: Int, canWrite: Boolean, lang: String, error: MutableState<String?>) {
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    val refresh = remember { mutableIntStateOf(0) }
    val groups = remember { mutableStateOf<List<TrainingGroupDto>>(emptyList()) }
    val addForGroupId = remember { mutableStateOf<Int?>(null) }
    // The weekday states start at 1, Monday in the 0 = Sunday numbering.
    val newWeekday = remember { mutableIntStateOf(1) }
    val newStart = remember { mutableStateOf("") }
    val newEnd = remember { mutableStateOf("") }
    // A single open flag for the weekday menu of the add form.
    val weekdayMenuNew = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<TrainingTimeDto?>(null) }
    val editWeekday = remember { mutableIntStateOf(1) }
    val editStart = remember { mutableStateOf("") }
    val editEnd = remember { mutableStateOf("") }
    val deleteTimeId = remember { mutableStateOf<Int?>(null) }
    // Unlike the groups pane, a failed load here sets error and keeps the previous list.
    LaunchedEffect(clubId, refresh.intValue) {
        dependencies.loadTrainingGroups(clubId).onSuccess { groups.value = it }.onFailure { error.value = it.message }
    }
    fun run(block: suspend () -> Unit) {
        scope.launch {
            runCatching { block() }.onSuccess {
                error.value = null
                refresh.intValue++
            }.onFailure { error.value = it.message }
        }
    }
    // With no groups, the pane shows only this hint, because times are listed per group.
    if (groups.value.isEmpty()) Text(tr("trainingTimesTab.noGroups", "Erst eine Trainingsgruppe anlegen."))
    groups.value.forEach { group ->
        Card(Modifier.fillMaxWidth(), elevation = 1.dp) {
            // Every group card gets the same add and edit holders; addForGroupId tells the cards
            // which group the add form is for.
            ClubTrainingGroupContent(
                group, canWrite, addForGroupId, newWeekday, newStart, newEnd, lang, weekdayMenuNew, scope, dependencies, clubId,
                error, refresh, editing, editWeekday, editStart, editEnd, deleteTimeId,
            )
        }
    }
    // The edit dialog shows while editing holds a time. Its weekday-menu flag is remembered only
    // while the dialog is composed, so the menu starts closed each time the dialog opens.
    editing.value?.let { time ->
        val weekdayMenu = remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { editing.value = null },
            title = { Text(tr("trainingTimesTab.editTitle", "Trainingszeit bearbeiten")) },
            text = {
                Column {
                    Box {
                        TextButton(onClick = { openWeekdayMenu(weekdayMenu) }) { Text(trainingWeekdayLabel(lang, editWeekday.intValue)) }
                        DropdownMenu(expanded = weekdayMenu.value, onDismissRequest = { closeWeekdayMenu(weekdayMenu) }) {
                            weekdayMenuItems(editWeekday, weekdayMenu, lang)
                        }
                    }
                    TimeField(editStart) { newStartLabel(lang) }
                    TimeField(editEnd) { newEndLabel(lang) }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    editing.value = null
                    run {
                        // Sends the trimmed times without a format check. The dialog is already
                        // closed, so a failure shows only through error.
                        dependencies.membersManager.updateClubTrainingTime(
                            clubId,
                            time.id,
                            UpdateTrainingTimeBody(editWeekday.intValue, editStart.value.trim(), editEnd.value.trim()),
                        )
                    }
                }) { Text(saveLabel(lang)) }
            },
            dismissButton = { TextButton(onClick = { editing.value = null }) { Text(cancelLabel(lang)) } },
        )
    }
    // Confirms deletion of the id recorded by requestDeleteTime; dismissing clears the id without
    // any call.
    deleteTimeId.value?.let { id ->
        AlertDialog(
            onDismissRequest = { deleteTimeId.value = null },
            title = { Text(tr("trainingTimesTab.deleteTitle", "Trainingszeit löschen?")) },
            confirmButton = {
                TextButton(onClick = {
                    deleteTimeId.value = null
                    run { dependencies.membersManager.deleteClubTrainingTime(clubId, id) }
                }) { Text(deleteTimeLabel(lang)) }
            },
            dismissButton = { TextButton(onClick = { deleteTimeId.value = null }) { Text(cancelLabel(lang)) } },
        )
    }
}

@Composable
private fun TimeField(state: MutableState<String>, label: @Composable () -> Unit) {
    // A free-text field with an HH:MM hint; nothing here validates the format.
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = label, placeholder = { Text("HH:MM") }, singleLine = true)
}

/** Cancellations of the shown year; a writer adds one (end empty: one day) or deletes one. */
@Composable
private fun TrainingCancellationsPane(dependencies: AppDependencies, clubId: Int, canWrite: Boolean, lang: String) {
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    // Starts at the current year by the device clock. The arrows change it by one with no limit,
    // and each change reloads through the effect below.
    var displayedYear by remember { mutableStateOf(LocalDate.now().year) }
    // Bumping this reruns the loader; it is passed to both the delete and the save helper.
    val dataGeneration: MutableIntState = remember { mutableIntStateOf(0) }
    var list by remember { mutableStateOf<List<TrainingCancellationDto>>(emptyList()) }
    var loadError by remember { mutableStateOf<String?>(null) }
    val cancelStart = remember { mutableStateOf("") }
    val cancelEnd = remember { mutableStateOf("") }
    val cancelReason = remember { mutableStateOf("") }
    val cancelBusy = remember { mutableStateOf(false) }
    // Keyed on club, year and generation. On failure, the previous list stays and the error shows;
    // the next success clears the error.
    LaunchedEffect(clubId, displayedYear, dataGeneration.intValue) {
        loadTrainingCancellations(dependencies, clubId, displayedYear)
            .onSuccess {
                list = it
                loadError = null
            }.onFailure { loadError = it.message }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { displayedYear-- }) { Text("◀") }
        Text("$displayedYear", style = MaterialTheme.typography.subtitle1)
        TextButton(onClick = { displayedYear++ }) { Text("▶") }
    }
    loadError?.let { Text(it, color = MaterialTheme.colors.error) }
    if (list.isEmpty()) Text(tr("trainingCancellations.none", "Keine Trainingsausfälle."))
    list.forEach { c ->
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Uses startDate when present, else date, and keeps the first ten characters, enough
            // for a YYYY-MM-DD date; if both are null, the start is empty.
            val start = (c.startDate ?: c.date).orEmpty().take(10)
            // An end equal to the start is dropped, so a one-day cancellation shows a single date.
            val end = c.endDate?.take(10)?.takeIf { it != start }
            // Joins the date range and the optional reason with a dot; a null reason leaves just
            // the dates.
            Text(listOfNotNull(start + (end?.let { " – $it" } ?: ""), c.reason).joinToString(" · "), Modifier.weight(1f))
            if (canWrite) {
                // Deletes immediately, with no confirmation dialog.
                TextButton(onClick = { scope.launch { deleteTrainingCancellation(dependencies, clubId, c.id, dataGeneration) } }) {
                    Text(tr("common.delete", "Löschen"))
                }
            }
        }
    }
    if (canWrite) {
        DateField(cancelStart, tr("trainingCancellations.start", "Von (JJJJ-MM-TT)"))
        DateField(cancelEnd, tr("trainingCancellations.end", "Bis (leer: nur ein Tag)"))
        // The reason field reuses DateField, which is only a full-width single-line text field.
        DateField(cancelReason, tr("trainingCancellations.reason", "Grund (optional)"))
        // Enabled only when a start is entered and no save is running; cancelBusy is handed to the
        // save helper.
        Button(
            onClick = { scope.launch { saveTrainingCancellation(dependencies, clubId, cancelStart, cancelEnd, cancelReason, cancelBusy, dataGeneration) } },
            enabled = !cancelBusy.value && cancelStart.value.isNotBlank(),
        ) { Text(tr("trainingCancellations.add", "Ausfall eintragen")) }
    }
}

@Composable
private fun DateField(state: MutableState<String>, label: String) {
    // Plain text input: the date format in the label is not checked here.
    OutlinedTextField(value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}
