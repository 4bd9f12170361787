/*
 * Shows the club's training days from the diary manager's state and, for users who may write the
 * diary, offers two ways to add a day: a form card with date, start and end times (which can be
 * prefilled from a training group's first training time), and a quick-create button for the next
 * free slot. Choosing or creating a day sets openId, and the whole tab is then replaced by
 * DiaryDetailScreen until its close callback clears openId again. The form's fields are separate
 * remembered MutableStates, which are handed to NewDiaryDateSubmit so that it can read and reset
 * them. The training groups are fetched again each time the form is opened.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canWriteDiary
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * The Diary tab: the club's training days (kept current by DiaryManager: on start, after changes
 * and on socket events), a new day by hand or at the next free training time, and a day's detail.
 */
@Composable
fun DiaryTab(dependencies: AppDependencies, clubId: Int, perms: UserClubPermissions) {
    // Collected with a delegate, so every new DiaryManager state recomposes the list, the status
    // lines and the detail lookup below.
    val diary by dependencies.diaryManager.state.collectAsState()
    // Kept as a State holder rather than a plain value, because the holder itself is passed to
    // QuickCreateDiaryEntry instead of a copy of the current language.
    val languageState = dependencies.languageManager.state.collectAsState()
    val context = LocalContext.current
    val lang = LocalLanguageCode.current
    // Looks up a key in the current UI language; the second argument is the German text that is
    // passed as the fallback.
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val scope = rememberCoroutineScope()
    val canWrite = perms.canWriteDiary()
    // Keyed on clubId, so switching to another club returns the tab to its list. The form states
    // below have no key and keep their values when the club changes.
    var openId by remember(clubId) { mutableStateOf<Int?>(null) }
    // Each field is its own MutableState because the helper objects
    // (DiaryDetailNewDateTextChangeLambda and NewDiaryDateSubmit) receive the states themselves
    // and write into them.
    val newDiaryDateStr = remember { mutableStateOf("") }
    val newDiaryStart = remember { mutableStateOf("") }
    val newDiaryEnd = remember { mutableStateOf("") }
    val showNewDateDialog = remember { mutableStateOf(false) }
    val selectedNewDateGroupId = remember { mutableStateOf<Int?>(null) }
    val newDateGroupMenuExpanded = remember { mutableStateOf(false) }
    // True while a quick create runs; it disables the quick-create button. The flag is handed to
    // QuickCreateDiaryEntry.
    val quickCreateBusy = remember { mutableStateOf(false) }
    // Stays empty until the form is first opened; keyed on clubId so another club never shows this
    // club's groups.
    var groups by remember(clubId) { mutableStateOf(emptyList<TrainingGroupDto>()) }
    // Reloads the diary dates on first composition and again whenever clubId changes.
    LaunchedEffect(clubId) { dependencies.diaryManager.loadDates(clubId) }
    LaunchedEffect(showNewDateDialog.value) {
        // The effect restarts on every change of the flag but fetches only when the form opens. A
        // failed fetch leaves an empty group menu instead of throwing.
        if (showNewDateDialog.value) groups = runCatching { dependencies.membersManager.trainingScheduleGroups(clubId) }.getOrElse { emptyList() }
    }
    // If openId names a date that is not in the current list, the code falls through to the list.
    // openId stays set, so the detail opens as soon as that date appears.
    openId?.let { id ->
        diary.dates.firstOrNull { it.id == id }?.let { entry ->
            DiaryDetailScreen(clubId, entry, dependencies, canWrite) { openId = null }
            // Ends the composable early, so the list is not drawn beneath the detail screen.
            return
        }
    }
    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (canWrite) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Prefills today's ISO date each time the form opens; start, end and the chosen
                // group keep whatever they held before.
                Button(onClick = {
                    newDiaryDateStr.value = LocalDate.now().toString()
                    showNewDateDialog.value = true
                }) { Text(tr("diary.newTrainingDay", "Neuer Trainingstag")) }
                // existing holds the first ten characters of each date, the yyyy-MM-dd part of an
                // ISO date-time. It is built at click time from the list as it stands, and
                // QuickCreateDiaryEntry is then invoked with the launched coroutine's scope.
                Button(enabled = !quickCreateBusy.value, onClick = {
                    val existing = diary.dates.map { it.date.take(10) }.toSet()
                    scope.launch { QuickCreateDiaryEntry(dependencies, existing, context, clubId, { openId = it }, quickCreateBusy, languageState)(this) }
                }) { Text(tr("diary.nextTrainingSlot", "Nächster Trainingstermin")) }
            }
        }
        if (showNewDateDialog.value) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(tr("diary.newTrainingDay", "Neuer Trainingstag"), style = MaterialTheme.typography.h6)
                    OutlinedTextField(newDiaryDateStr.value, DiaryDetailNewDateTextChangeLambda(newDiaryDateStr), label = { Text(tr("diary.dateIso", "Datum (JJJJ-MM-TT)")) }, singleLine = true)
                    Box {
                        TextButton(onClick = { newDateGroupMenuExpanded.value = true }) {
                            // Shows the chosen group's name, or the prompt when no group is chosen
                            // or the chosen id is not among the loaded groups.
                            Text(groups.firstOrNull { it.id == selectedNewDateGroupId.value }?.name ?: tr("diary.takeGroupTimes", "Zeiten einer Trainingsgruppe übernehmen"))
                        }
                        DropdownMenu(newDateGroupMenuExpanded.value, onDismissRequest = { newDateGroupMenuExpanded.value = false }) {
                            groups.forEach { g ->
                                DropdownMenuItem(onClick = {
                                    selectedNewDateGroupId.value = g.id
                                    g.trainingTimes.firstOrNull()?.let {
                                        // Only the group's first training time is used; take(5)
                                        // cuts the seconds off, so "18:30:00" becomes "18:30". A
                                        // group with no times becomes selected but leaves both
                                        // fields as they were.
                                        newDiaryStart.value = it.startTime.take(5)
                                        newDiaryEnd.value = it.endTime.take(5)
                                    }
                                    newDateGroupMenuExpanded.value = false
                                }) { Text(g.name) }
                            }
                        }
                    }
                    // Start and end are free text and are not checked in this tab.
                    OutlinedTextField(newDiaryStart.value, { newDiaryStart.value = it }, label = { Text(tr("trainingTimesTab.startTime", "Beginn")) }, singleLine = true)
                    OutlinedTextField(newDiaryEnd.value, { newDiaryEnd.value = it }, label = { Text(tr("trainingTimesTab.endTime", "Ende")) }, singleLine = true)
                    Row {
                        Button(onClick = {
                            scope.launch {
                                // All form states go to NewDiaryDateSubmit, and the callback lets
                                // it open the newly created day by setting openId.
                                NewDiaryDateSubmit(dependencies, clubId, { openId = it }, newDiaryDateStr, newDiaryStart, newDiaryEnd, showNewDateDialog, selectedNewDateGroupId, newDateGroupMenuExpanded)()
                            }
                        }) { Text(tr("mobile.teamCreate", "Anlegen")) }
                        // Cancel only hides the card; the typed values stay for the next time the
                        // form opens.
                        TextButton(onClick = { showNewDateDialog.value = false }) { Text(tr("common.cancel", "Abbrechen")) }
                    }
                }
            }
        }
        diary.errorMessage?.let { Text(it, color = MaterialTheme.colors.error) }
        if (diary.isLoading) Text(tr("common.loading", "Laden…"))
        // Marks a list that came from the offline cache instead of a fresh load.
        if (diary.fromOfflineCache) Text(tr("diary.offlineCache", "Offline: zuletzt geladener Stand"))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Keyed by id, so each card keeps its identity when dates are added or reordered.
            items(diary.dates, key = { it.id }) { d ->
                Card(Modifier.fillMaxWidth().clickable { openId = d.id }) {
                    Column(Modifier.padding(8.dp)) {
                        Text(d.date.take(10), style = MaterialTheme.typography.subtitle1)
                        // The time line shows only when a start is set; a missing end leaves
                        // nothing after the dash.
                        if (d.trainingStart != null) Text("${d.trainingStart?.take(5)} – ${d.trainingEnd?.take(5).orEmpty()}")
                    }
                }
            }
        }
    }
}
