/*
 * Builds the screen for one training day: a header with the times, edit and delete panels and two
 * PDF exports, then a tab row that swaps between PlanTab, ParticipantsTab and ActivitiesTab. Every
 * piece of UI state is a MutableState made by keyedState and keyed on entry.id, so opening another
 * day starts from fresh values. The top composable owns the lists that several tabs show (plan
 * items, groups, participants, free-form activities, photos, accidents) and passes the same state
 * objects down, so a write from one tab shows up in the others. Network work runs in coroutines
 * launched from rememberCoroutineScope and goes to suspend helpers that receive the states they
 * should update. At the bottom are one-line setters that write a value into a MutableState<*>,
 * plus a toggle, a dismiss and a tag-removal launcher.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.pdf.sharePdfFile
import de.elronex.tt_tagebuch.app.pdf.writeTrainingPlanPdf
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberNoteDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.displayLabel
import de.elronex.tt_tagebuch.shared.api.models.displayTitle
import de.elronex.tt_tagebuch.shared.api.models.drawingDataForDisplay
import de.elronex.tt_tagebuch.shared.api.models.isPresentParticipant
import de.elronex.tt_tagebuch.shared.api.models.tagDefinitionId
import de.elronex.tt_tagebuch.shared.api.models.tagDisplayName
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.time.LocalTime

/**
 * German fallback label for time blocks. It is used as the fallback for the "diary.timeblock" key
 * in the checkbox text, in planTitle and in both PDF exports, so all of them show the same word
 * when no translation is found.
 */
private const val TIMEBLOCK = "Zeitblock"

/**
 * One training day: its times, notes and tags, and the tabs Plan (training groups, plan items with
 * their group activities, participants and drawings, the bell), Participants (attendance, groups,
 * member notes and tags) and Activities (free-form activities, accidents, group photos); the two
 * PDFs. Socket events reload what they touch.
 */
@Composable
fun DiaryDetailScreen(clubId: Int, entry: DiaryDate, dependencies: AppDependencies, canWrite: Boolean, onBack: () -> Unit) {
    // Coroutines started by the buttons run in this scope, which Compose cancels when
    // DiaryDetailScreen leaves the composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lang = LocalLanguageCode.current
    // Looks the key up for the current language code and falls back to the German text given at
    // each call site.
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    // The three manager states are collected so the screen recomposes when they emit: diary only
    // supplies errorMessage, membersState supplies the member list and lastLoadedClubId, and club
    // supplies the club name.
    val diary by dependencies.diaryManager.state.collectAsState()
    val membersState by dependencies.membersManager.state.collectAsState()
    val club by dependencies.clubManager.state.collectAsState()
    // All keyedState calls below use this id as their remember key. When the screen is shown for a
    // different entry, remember runs its initializer again and every list, flag and text field is
    // back to its initial value.
    val key = entry.id
    // The tab also resets to Plan for a new entry, because remember is keyed on the same id.
    var tab by remember(key) { mutableStateOf(DiaryDetailTab.Plan) }
    // These six lists are filled by refreshPlan and read by more than one tab, which is why they
    // live here and not inside a tab.
    val planItems = keyedState(key, emptyList<DiaryDateActivityItem>())
    val planGroups = keyedState(key, emptyList<DiaryPlanGroup>())
    val participants = keyedState(key, emptyList<DiaryTrainingParticipant>())
    val freeformActivities = keyedState(key, emptyList<DiaryFreeformActivity>())
    val groupPhotos = keyedState(key, emptyList<MemberGroupPhotoDto>())
    val accidents = keyedState(key, emptyList<AccidentReportDto>())
    val accidentSectionError = keyedState<String?>(key, null)
    // While true, the progress bar under the tab row is shown; PlanTab writes it around its plan
    // mutations.
    val planMutating = keyedState(key, false)
    val planActionError = keyedState<String?>(key, null)
    val pdfError = keyedState<String?>(key, null)
    // Edit panel state: showEdit opens it, and editStart and editEnd hold the raw text typed into
    // the two time fields.
    val showEdit = keyedState(key, false)
    val editStart = keyedState(key, "")
    val editEnd = keyedState(key, "")
    // While true, the delete confirmation panel is shown instead of deleting on the first tap.
    val confirmDelete = keyedState(key, false)
    // Launches refreshPlan in the screen scope and returns the Job. It is used for the first load
    // and by the refresh button, and hands refreshPlan every plan-side state so one call can
    // rewrite all of them.
    fun refresh() = scope.launch {
        refreshPlan(dependencies, clubId, entry, planItems, planGroups, participants, freeformActivities, groupPhotos, accidents, accidentSectionError, planMutating, planActionError)
    }
    /** Runs [block], putting a failure's message into [error]. */
    fun attempt(error: MutableState<String?>, block: suspend CoroutineScope.() -> Unit) = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            error.value = t.message ?: tr("common.error", "Fehler")
        }
    }
    // Runs when the screen first appears and again whenever the entry id changes. The effect only
    // starts a job in scope, so that job belongs to the screen scope and not to the effect.
    LaunchedEffect(key) { refresh() }
    // Loads members only when the manager's last loaded club differs from this club, so returning
    // to a day of the same club does not reload the list. Keyed on clubId, the check runs again
    // for a new club.
    LaunchedEffect(clubId) { if (membersState.lastLoadedClubId != clubId) dependencies.membersManager.loadMembers(clubId) }
    // collectDiaryEvents runs for as long as this effect lives; it is cancelled when the entry id
    // changes or the screen leaves composition. It receives the participants, plan items and plan
    // groups, the states it can rewrite.
    LaunchedEffect(key) { collectDiaryEvents(dependencies, entry, clubId, participants, planItems, planGroups) }
    // The system back gesture calls the same onBack as the visible back button.
    BackHandler(onBack = onBack)
    // Only active members are offered anywhere below: the participant list, the quick counts, the
    // accident choice and the PDF export.
    val activeMembers = membersState.members.filter { it.active }
    // Falls back to an empty name when the club is not in the loaded club list.
    val clubName = club.clubs.firstOrNull { it.id == clubId }?.name.orEmpty()
    // take(5) cuts a time string down to hours and minutes, for example "18:00:00" becomes
    // "18:00". A missing start gives an empty left side, so start null and end "20:00:00" yields "
    // – 20:00".
    val timeStr = "${entry.trainingStart?.take(5).orEmpty()} – ${entry.trainingEnd?.take(5).orEmpty()}"
    Column(Modifier.fillMaxSize()) {
        Column(Modifier.padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text(tr("common.back", "Zurück")) }
                // take(10) keeps the first ten characters of the entry's date string, dropping
                // anything after them.
                Text("${tr("trainingStats.trainingDay", "Trainingstag")} ${entry.date.take(10)}", style = MaterialTheme.typography.h6)
            }
            Text("${tr("diary.times", "Zeiten")}: $timeStr")
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // Editing times and deleting the day need write access; refresh and both PDF
                // exports are offered to every user.
                if (canWrite) {
                    // Prefills the panel with the entry's current times, trimmed to five
                    // characters, before showing it, so the fields never show leftovers from an
                    // earlier edit.
                    TextButton(onClick = {
                        editStart.value = entry.trainingStart?.take(5).orEmpty()
                        editEnd.value = entry.trainingEnd?.take(5).orEmpty()
                        showEdit.value = true
                    }) { Text(tr("diary.editTimes", "Zeiten ändern")) }
                    TextButton(onClick = { confirmDelete.value = true }) { Text(tr("diary.deleteTrainingDay", "Trainingstag löschen")) }
                }
                TextButton(onClick = { refresh() }) { Text(tr("common.refresh", "Aktualisieren")) }
                // pdfError is cleared before each export so an old message disappears. This export
                // does not go through attempt; it reports failure through the callback it is
                // given, where a null message becomes the translated "PDF fehlgeschlagen".
                TextButton(onClick = {
                    pdfError.value = null
                    scope.launch {
                        exportTrainingDaySummary(
                            planItems.value, context, entry, clubName, entry.date.take(10), timeStr, activeMembers, participants.value,
                            freeformActivities.value, planGroups.value, tr("diary.timeblock", TIMEBLOCK), tr("diary.shareTrainingDay", "Trainingstag teilen"), { pdfError.value = it ?: tr("diary.pdfFailed", "PDF fehlgeschlagen") },
                            dependencies, clubId,
                        )
                    }
                }) { Text(tr("diary.pdfTrainingDay", "PDF Trainingstag")) }
                // The training plan export runs inside attempt, so a thrown error lands in
                // pdfError. The file must be written before sharePdfFile is called, because
                // sharing hands over that file.
                TextButton(onClick = {
                    pdfError.value = null
                    attempt(pdfError) {
                        // The file lives in the app cache and is named after the entry id, so
                        // exporting the same day again reuses the same file name.
                        val file = File(context.cacheDir, "trainingsplan-${entry.id}.pdf")
                        writeTrainingPlanPdf(file, clubName, entry.date.take(10), timeStr, planItems.value, tr("diary.timeblock", TIMEBLOCK))
                        sharePdfFile(context, file, tr("diary.shareTrainingPlan", "Trainingsplan teilen"))
                    }
                }) { Text(tr("diary.pdfTrainingPlan", "PDF Trainingsplan")) }
            }
            // Two error lines can show at once: the local PDF error and the diary manager's own
            // error message.
            pdfError.value?.let { Text(it, color = MaterialTheme.colors.error) }
            diary.errorMessage?.let { Text(it, color = MaterialTheme.colors.error) }
            if (showEdit.value) {
                DiaryPanel(tr("clubSettings.trainingTimes", "Trainingszeiten")) {
                    OutlinedTextField(editStart.value, DiaryDetailDateTextChangeLambda(editStart), label = { Text(tr("trainingTimesTab.startTime", "Beginn")) }, singleLine = true)
                    // The end field writes editEnd directly from an inline lambda.
                    OutlinedTextField(editEnd.value, { editEnd.value = it }, label = { Text(tr("trainingTimesTab.endTime", "Ende")) }, singleLine = true)
                    Row {
                        // Both fields pass through diaryTimeFieldToApi before updateDiaryTimes is
                        // called; showEdit is handed over as well.
                        Button(onClick = {
                            scope.launch { updateDiaryTimes(dependencies, clubId, entry, diaryTimeFieldToApi(editStart.value), diaryTimeFieldToApi(editEnd.value), showEdit) }
                        }) { Text(tr("diary.saveTimes", "Zeiten speichern")) }
                        TextButton(onClick = DiaryDetailDismissLambda(showEdit)) { Text(tr("common.cancel", "Abbrechen")) }
                    }
                }
            }
            // The confirmation text is built from a prefix, the first ten characters of the date
            // and a suffix, each translated separately.
            if (confirmDelete.value) {
                DiaryPanel("${tr("diary.deleteDayPrefix", "Trainingstag")} ${entry.date.take(10)} ${tr("diary.deleteDaySuffix", "mit Plan, Teilnehmern und Notizen löschen?")}") {
                    Row {
                        Button(onClick = {
                            scope.launch {
                                // After deleteDate returns, the manager's current date list
                                // decides the outcome: if the entry is gone the screen is left
                                // through onBack, otherwise the user stays on the day and only the
                                // confirmation panel closes.
                                dependencies.diaryManager.deleteDate(clubId, entry.id)
                                if (dependencies.diaryManager.state.value.dates.none { it.id == entry.id }) onBack() else confirmDelete.value = false
                            }
                        }) { Text(tr("diary.deleteForever", "Endgültig löschen")) }
                        TextButton(onClick = { confirmDelete.value = false }) { Text(tr("common.cancel", "Abbrechen")) }
                    }
                }
            }
        }
        // The selected index is the enum ordinal, and the tabs are emitted by iterating
        // DiaryDetailTab.entries, so index and tab position line up in the same order.
        TabRow(selectedTabIndex = tab.ordinal) {
            DiaryDetailTab.entries.forEach { t ->
                Tab(selected = t == tab, onClick = { tab = t }, text = {
                    Text(when (t) { DiaryDetailTab.Plan -> tr("diary.tabPlan", "Plan"); DiaryDetailTab.Participants -> tr("tournaments.participants", "Teilnehmer"); DiaryDetailTab.Activities -> tr("members.activities", "Aktivitäten") })
                })
            }
        }
        // Drawn between the tab row and the content whenever planMutating is true, whichever tab
        // is open.
        if (planMutating.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        // weight(1f) gives the tab content all remaining height below the header and tabs, and
        // that part scrolls on its own; each tab emits its rows straight into this column.
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            when (tab) {
                // PlanTab gets the plan states directly and launches its own coroutines, while the
                // other two tabs also receive attempt for their error handling.
                DiaryDetailTab.Plan -> PlanTab(clubId, entry, dependencies, canWrite, planItems, planGroups, participants, activeMembers, planMutating, planActionError)
                DiaryDetailTab.Participants -> ParticipantsTab(clubId, entry, dependencies, canWrite, participants, planGroups, activeMembers, ::attempt)
                DiaryDetailTab.Activities -> ActivitiesTab(
                    clubId, entry, dependencies, canWrite, participants, activeMembers, freeformActivities, accidents, accidentSectionError, groupPhotos, ::attempt,
                )
            }
        }
    }
}

/**
 * Matches attempt's shape: an error state plus a suspend block, returning the launched Job typed
 * as Any.
 */
private typealias Runner = (MutableState<String?>, suspend CoroutineScope.() -> Unit) -> Any

/**
 * Creates a MutableState that survives recomposition and is replaced by a new one holding initial
 * whenever key changes.
 */
@Composable
private fun <T> keyedState(key: Any?, initial: T): MutableState<T> = remember(key) { mutableStateOf(initial) }

/**
 * A card with a title and a spaced column; every inline form and confirmation on the screen uses
 * it.
 */
@Composable
private fun DiaryPanel(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth(), elevation = 4.dp) {
        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = MaterialTheme.typography.subtitle1)
            content()
        }
    }
}

/**
 * By default typing writes straight into state; callers pass onChange to route the text through
 * one of the lambda classes instead. The field is single line and full width.
 */
@Composable
private fun DiaryField(state: MutableState<String>, label: String, onChange: (String) -> Unit = { state.value = it }) =
    OutlinedTextField(state.value, onChange, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())

/**
 * Renders nothing while the state is null, so each form can keep its error line in place without
 * an empty gap.
 */
@Composable
private fun DiaryErrorText(error: MutableState<String?>) {
    error.value?.let { Text(it, color = MaterialTheme.colors.error) }
}

/** Picks one of [options] (null = none); the picked one is shown in brackets. */
@Composable
private fun <T> DiaryChoice(label: String, options: List<Pair<T?, String>>, selected: T?, onPick: (T?) -> Unit) {
    // Options are plain text buttons in a horizontally scrolling row; comparison uses ==, so an
    // option whose value is null is shown as selected while selected is null.
    Text(label, style = MaterialTheme.typography.caption)
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        options.forEach { (value, text) -> TextButton(onClick = { onPick(value) }) { Text(if (value == selected) "[$text]" else text) } }
    }
}

/** Search results of the predefined activities (and the standard list), each one pickable. */
@Composable
private fun PredefPicker(results: List<PredefinedActivityDto>, loading: Boolean, onPick: (PredefinedActivityDto) -> Unit) {
    // While loading, the "Suche…" line is shown above the list, and any results already present
    // stay listed.
    if (loading) Text(MobileStrings.get(LocalLanguageCode.current, "diary.searching", "Suche…"))
    // Missing parts are dropped before joining, for example code "A1" and a null name give just
    // "A1".
    results.forEach { dto -> TextButton(onClick = { onPick(dto) }) { Text(listOfNotNull(dto.code, dto.name).joinToString(" · ")) } }
}

/**
 * Uses the item's display title with the translated time block label; when that is blank, the
 * title becomes "Eintrag" followed by the item id, for example "Eintrag 12".
 */
private fun planTitle(item: DiaryDateActivityItem, lang: String) =
    item.displayTitle(MobileStrings.get(lang, "diary.timeblock", TIMEBLOCK)).ifBlank { "${MobileStrings.get(lang, "diary.entry", "Eintrag")} ${item.id}" }

/**
 * Trim removes the gap when a name part is empty; a null member gives an empty string, which
 * callers replace with their own fallback.
 */
private fun diaryMemberName(m: Member?) = m?.let { "${it.firstName} ${it.lastName}".trim() }.orEmpty()

@Composable
private fun PlanTab(
    clubId: Int,
    entry: DiaryDate,
    dependencies: AppDependencies,
    canWrite: Boolean,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    activeMembers: List<Member>,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
) {
    // PlanTab keeps its own coroutine scope and context for the bell, the PDFs are not involved
    // here.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val key = entry.id
    // The sorted copy is what the list, the start times, the move arrows and the bell all use, so
    // they agree on the order.
    val sortedPlan = planItems.value.sortedWith(SortedPlanComparator)
    // Each item starts when the ones before it, by their minutes, are over.
    val planStartTimes = remember(sortedPlan, entry.trainingStart) {
        var t = entry.trainingStart?.take(5)?.let { runCatching { LocalTime.parse(it) }.getOrNull() }
        buildMap { sortedPlan.forEach { item -> t?.let { put(item.id, it.toString()); t = it.plusMinutes((item.duration ?: 0).toLong()) } } }
    }
    // The first option is always null for "Keine Gruppe"; a group without a name is listed as
    // "Gruppe" plus its id, for example "Gruppe 5".
    val groupOptions = listOf<Pair<Int?, String>>(null to tr("diary.noGroup", "Keine Gruppe")) + planGroups.value.map { it.id to (it.name ?: "${tr("tournaments.group", "Gruppe")} ${it.id}") }
    // The bell switch starts off for every entry, since it is keyed on the entry id.
    val bellOn = keyedState(key, false)
    // New plan item
    val showAddPlanActivity = keyedState(key, false)
    val newPlanIsTimeblock = keyedState(key, false)
    val newPlanActivityName = keyedState(key, "")
    val newPlanPickedPredefined = keyedState<PredefinedActivityDto?>(key, null)
    val newPlanDuration = keyedState(key, "")
    val newPlanDurationText = keyedState(key, "")
    val newPlanTargetGroupId = keyedState<Int?>(key, null)
    val newPlanPredefQuery = keyedState(key, "")
    val newPlanPredefResults = keyedState(key, emptyList<PredefinedActivityDto>())
    val newPlanPredefLoading = keyedState(key, false)
    val newPlanStandardPredefExpanded = keyedState(key, false)
    val newPlanStandardPredefList = keyedState(key, emptyList<PredefinedActivityDto>())
    // Editing a plan item
    val editingPlanItem = keyedState<DiaryDateActivityItem?>(key, null)
    val editPlanName = keyedState(key, "")
    val editPlanDuration = keyedState(key, "")
    val editPlanDurationText = keyedState(key, "")
    val editPlanGroupId = keyedState<Int?>(key, null)
    val editPlanPredefQuery = keyedState(key, "")
    val editPlanPredefResults = keyedState(key, emptyList<PredefinedActivityDto>())
    val editPlanPickedPredefinedId = keyedState<Int?>(key, null)
    val editPlanPredefLoading = keyedState(key, false)
    // Group of a plan item; its participants
    val assigningPlanItem = keyedState<DiaryDateActivityItem?>(key, null)
    val assignPlanGroupId = keyedState<Int?>(key, null)
    val assigningParticipantsItem = keyedState<DiaryDateActivityItem?>(key, null)
    val assigningParticipantIds = keyedState(key, emptySet<Int>())
    val assignParticipantsBusy = keyedState(key, false)
    val assignParticipantsError = keyedState<String?>(key, null)
    // Activity of a training group
    val showAddPlanGroupActivity = keyedState(key, false)
    val newPlanGroupActivityGroupId = keyedState<Int?>(key, null)
    val newScopedActivityName = keyedState(key, "")
    val scopedPickedPredefined = keyedState<PredefinedActivityDto?>(key, null)
    val newScopedDuration = keyedState(key, "")
    val newScopedDurationText = keyedState(key, "")
    val scopedPredefQuery = keyedState(key, "")
    val scopedPredefResults = keyedState(key, emptyList<PredefinedActivityDto>())
    val scopedPredefLoading = keyedState(key, false)
    // The group activity whose duration is being edited, with its two duration fields as raw text.
    val editingNested = keyedState<GroupActivitySummary?>(key, null)
    val nestedDuration = keyedState(key, "")
    val nestedDurationText = keyedState(key, "")
    // Court drawing
    val drawingOpen = keyedState(key, false)
    val drawingInitial = keyedState<PredefinedActivityDto?>(key, null)
    val drawingItem = keyedState<DiaryDateActivityItem?>(key, null)
    val drawingNestedItem = keyedState<GroupActivitySummary?>(key, null)
    val viewer = keyedState<Pair<String, DiaryCourtDrawingData>?>(key, null)
    // Training groups of the day
    val showAddTrainingGroup = keyedState(key, false)
    val newTrainingGroupName = keyedState(key, "")
    val newTrainingGroupLead = keyedState(key, "")
    val newTrainingGroupCount = keyedState(key, "1")
    val editingGroup = keyedState<DiaryPlanGroup?>(key, null)
    val editGroupName = keyedState(key, "")
    val editGroupLead = keyedState(key, "")
    // Catalogue of predefined activities
    val showCatalogue = keyedState(key, false)
    val catalogue = keyedState(key, emptyList<PredefinedActivityDto>())
    // Counter bumped after a template is saved; because it is a key of the catalogue effect, each
    // bump reloads the catalogue.
    val catalogueReload = remember(key) { mutableIntStateOf(0) }
    val editorOpen = keyedState(key, false)
    val editorTarget = keyedState<PredefinedActivityDto?>(key, null)
    val pName = keyedState(key, "")
    val pCode = keyedState(key, "")
    val pDescription = keyedState(key, "")
    val pDuration = keyedState(key, "")
    val pDurationText = keyedState(key, "")
    val pExclude = keyedState(key, false)
    val pBusy = keyedState(key, false)
    val pErr = keyedState<String?>(key, null)

    // Restarts whenever the form opens or closes or the query changes; Compose cancels a
    // still-running earlier search at that point, so an older query cannot finish after a newer
    // one.
    LaunchedEffect(showAddPlanActivity.value, newPlanPredefQuery.value) {
        newPlanPredefSearch(dependencies, showAddPlanActivity, newPlanPredefQuery, newPlanPredefResults, newPlanPredefLoading)
    }
    LaunchedEffect(showAddPlanActivity.value, newPlanStandardPredefExpanded.value) {
        newPlanStandardPredefLoad(dependencies, showAddPlanActivity, newPlanStandardPredefExpanded, newPlanStandardPredefList)
    }
    // Runs whenever the edited item changes, including when it goes back to null, so the fields
    // are always set from the item being edited.
    LaunchedEffect(editingPlanItem.value) {
        resetPlanEditor(editingPlanItem, editPlanName, editPlanDuration, editPlanDurationText, editPlanGroupId, editPlanPredefQuery, editPlanPredefResults, editPlanPickedPredefinedId)
    }
    LaunchedEffect(editingPlanItem.value, editPlanPredefQuery.value) {
        editPlanPredefSearch(dependencies, editingPlanItem, editPlanPredefQuery, editPlanPredefResults, editPlanPredefLoading)
    }
    LaunchedEffect(showAddPlanGroupActivity.value, scopedPredefQuery.value) {
        scopedPredefSearch(dependencies, showAddPlanGroupActivity, scopedPredefQuery, scopedPredefResults, scopedPredefLoading)
    }
    // Exits without work when the panel is closed. Busy is set and the old error cleared before
    // loading the item's current participants, so the checkboxes and save button are disabled
    // during the load.
    LaunchedEffect(assigningParticipantsItem.value) {
        val item = assigningParticipantsItem.value ?: return@LaunchedEffect
        assignParticipantsBusy.value = true
        assignParticipantsError.value = null
        assignParticipantsFromItem(dependencies, clubId, item, assigningParticipantIds, assignParticipantsError, assignParticipantsBusy)
    }
    // Loads only while the catalogue is open; closing it keeps the last list. Cancellation is
    // rethrown; any other failure goes to planActionError and leaves an empty catalogue.
    LaunchedEffect(showCatalogue.value, catalogueReload.intValue) {
        if (showCatalogue.value) catalogue.value = runCatching { dependencies.diaryManager.listPredefinedActivities() }.getOrElse {
            if (it is CancellationException) throw it
            planActionError.value = it.message ?: tr("common.error", "Fehler")
            emptyList()
        }
    }
    // Fills the template editor from the target, or blanks it for a new template; the description
    // is cleared in both cases. It also runs when the editor is closed, since editorOpen is a key.
    LaunchedEffect(editorOpen.value, editorTarget.value) {
        val t = editorTarget.value
        pName.value = t?.name.orEmpty(); pCode.value = t?.code.orEmpty(); pDescription.value = ""
        pDuration.value = t?.duration?.toString().orEmpty(); pDurationText.value = t?.durationText.orEmpty()
        pExclude.value = t?.excludeFromStats ?: false; pErr.value = null
    }
    // The effect exists only while the switch is on, so switching off removes it from composition
    // and cancels the bell loop; a change in plan or start times restarts the loop with the new
    // values.
    if (bellOn.value) LaunchedEffect(sortedPlan, planStartTimes) { trainingBellLoop(entry, sortedPlan, context, planStartTimes) }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Turning the switch on or off only flips bellOn; the effect above reacts to it.
        Switch(bellOn.value, onCheckedChange = { bellOn.value = it })
        Text(tr("diary.trainingBell", "Trainingsglocke"))
    }
    if (canWrite) {
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            TextButton(onClick = { showAddPlanActivity.value = true }) { Text(tr("diary.addActivity", "Aktivität hinzufügen")) }
            TextButton(onClick = { showAddPlanGroupActivity.value = true }) { Text(tr("diary.addGroupActivity", "Gruppenaktivität hinzufügen")) }
            TextButton(onClick = { showAddTrainingGroup.value = true }) { Text(tr("diary.createTrainingGroups", "Trainingsgruppen anlegen")) }
            // A free drawing: all three targets are cleared so the save has no plan row, no group
            // activity and no starting drawing.
            TextButton(onClick = {
                drawingInitial.value = null; drawingItem.value = null; drawingNestedItem.value = null; drawingOpen.value = true
            }) { Text(tr("diary.drawExercise", "Übung zeichnen")) }
            // The same button opens and closes the catalogue.
            TextButton(onClick = { showCatalogue.value = !showCatalogue.value }) { Text(tr("diary.templates", "Vorlagen")) }
        }
    }
    DiaryErrorText(planActionError)

    if (showAddPlanActivity.value) {
        DiaryPanel(tr("diary.newActivity", "Neue Aktivität")) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox state is written through the flag lambda, so both ticking and
                // unticking reach newPlanIsTimeblock.
                Checkbox(newPlanIsTimeblock.value, onCheckedChange = DiaryDetailFlagChangedLambda(newPlanIsTimeblock))
                Text(tr("diary.timeblock", TIMEBLOCK))
            }
            // A time block has no name or template, so those fields are hidden; their states keep
            // whatever was typed and are still passed to the save helper.
            if (!newPlanIsTimeblock.value) {
                DiaryField(newPlanActivityName, tr("diary.activity", "Aktivität"), DiaryDetailNameChangedLambda(newPlanActivityName))
                DiaryField(newPlanPredefQuery, tr("diary.searchTemplate", "Vorlage suchen"))
                // Picking a search result stores the template and copies its name into the name
                // field, where it can still be edited.
                PredefPicker(newPlanPredefResults.value, newPlanPredefLoading.value) { newPlanPickedPredefined.value = it; newPlanActivityName.value = it.name.orEmpty() }
                TextButton(onClick = DiaryDetailToggleLambda(newPlanStandardPredefExpanded)) { Text(tr("diary.standardTemplates", "Standardvorlagen")) }
                // The standard list is shown only when expanded, and is passed as not loading.
                if (newPlanStandardPredefExpanded.value) {
                    PredefPicker(newPlanStandardPredefList.value, false) { newPlanPickedPredefined.value = it; newPlanActivityName.value = it.name.orEmpty() }
                }
                newPlanPickedPredefined.value?.let { Text("${tr("diary.template", "Vorlage")}: ${it.name.orEmpty()}") }
            }
            DiaryField(newPlanDuration, tr("diary.minutes", "Minuten"))
            DiaryField(newPlanDurationText, tr("diary.durationText", "Dauer (Text)"))
            // remember keyed on the state object keeps one lambda instance across recompositions;
            // picking "Keine Gruppe" writes null.
            val pickGroup = remember(newPlanTargetGroupId) { DiaryDetailIntChangedLambda(newPlanTargetGroupId) }
            DiaryChoice(tr("tournaments.group", "Gruppe"), groupOptions, newPlanTargetGroupId.value) { pickGroup(it) }
            Row {
                // The save helper receives every form state so it can read the inputs and reset or
                // close the form itself, together with planItems and planGroups.
                Button(onClick = {
                    scope.launch {
                        saveNewPlanActivity(
                            dependencies, clubId, entry, planMutating, planActionError, newPlanIsTimeblock, newPlanActivityName, newPlanPickedPredefined, newPlanDuration,
                            newPlanDurationText, newPlanTargetGroupId, newPlanPredefQuery, newPlanPredefResults, showAddPlanActivity, planItems, planGroups,
                        )
                    }
                }) { Text(tr("diary.saveActivity", "Aktivität speichern")) }
                TextButton(onClick = DiaryDetailDismissLambda(showAddPlanActivity)) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // Time blocks hide the name and template fields here as well; duration, duration text and
    // group stay editable.
    editingPlanItem.value?.let { item ->
        DiaryPanel("${tr("mobile.edit", "Bearbeiten")}: ${planTitle(item, lang)}") {
            if (!item.isTimeblock) {
                DiaryField(editPlanName, tr("diary.activity", "Aktivität"))
                DiaryField(editPlanPredefQuery, tr("diary.searchTemplate", "Vorlage suchen"))
                // Only the template id is kept here, unlike the add form, which stores the whole
                // template.
                PredefPicker(editPlanPredefResults.value, editPlanPredefLoading.value) { editPlanPickedPredefinedId.value = it.id; editPlanName.value = it.name.orEmpty() }
            }
            DiaryField(editPlanDuration, tr("diary.minutes", "Minuten"))
            DiaryField(editPlanDurationText, tr("diary.durationText", "Dauer (Text)"))
            DiaryChoice(tr("tournaments.group", "Gruppe"), groupOptions, editPlanGroupId.value) { editPlanGroupId.value = it }
            Row {
                Button(onClick = {
                    scope.launch {
                        savePlanActivityEdit(
                            item, dependencies, clubId, entry, planMutating, planActionError, editPlanPickedPredefinedId, editPlanDuration, editPlanDurationText,
                            editPlanGroupId, editPlanName, editingPlanItem, planItems, planGroups,
                        )
                    }
                }) { Text(tr("diary.saveChanges", "Änderungen speichern")) }
                TextButton(onClick = { editingPlanItem.value = null }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // The group choice starts from the item's current group, set just before the panel is opened
    // by the row's group button.
    assigningPlanItem.value?.let { item ->
        DiaryPanel("${tr("diary.groupFor", "Gruppe für")} ${planTitle(item, lang)}") {
            DiaryChoice(tr("tournaments.group", "Gruppe"), groupOptions, assignPlanGroupId.value) { assignPlanGroupId.value = it }
            Row {
                Button(onClick = {
                    scope.launch {
                        diaryDetailPlanActivityUpdate(dependencies, clubId, item, entry, planMutating, planActionError, assignPlanGroupId, assigningPlanItem, planItems, planGroups)
                    }
                }) { Text(tr("diary.saveGroup", "Gruppe speichern")) }
                TextButton(onClick = { assigningPlanItem.value = null }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // Each participant of the day is a checkbox; ticking adds its participant id to the set,
    // unticking removes it, and all boxes are disabled while a load or save is running.
    assigningParticipantsItem.value?.let { item ->
        DiaryPanel("${tr("diary.participantsOf", "Teilnehmer von")} ${planTitle(item, lang)}") {
            DiaryErrorText(assignParticipantsError)
            if (participants.value.isEmpty()) Text(tr("diary.noParticipantsToday", "Noch keine Teilnehmer an diesem Tag."))
            participants.value.forEach { p ->
                val checked = p.id in assigningParticipantIds.value
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked, onCheckedChange = {
                        assigningParticipantIds.value = if (it) assigningParticipantIds.value + p.id else assigningParticipantIds.value - p.id
                    }, enabled = !assignParticipantsBusy.value)
                    // A member that is not among the active members falls back to "Mitglied" plus
                    // the member id, for example "Mitglied 7".
                    Text(diaryMemberName(activeMembers.firstOrNull { it.id == p.memberId }).ifEmpty { "${tr("diary.member", "Mitglied")} ${p.memberId}" })
                }
            }
            Row {
                // The assignment save is disabled while busy, so it cannot start while the current
                // participants are still loading.
                Button(enabled = !assignParticipantsBusy.value, onClick = {
                    scope.launch {
                        diaryDetailAssignParticipants(dependencies, clubId, item, assignParticipantsBusy, assignParticipantsError, assigningParticipantIds, assigningParticipantsItem)
                    }
                }) { Text(tr("diary.saveAssignment", "Zuordnung speichern")) }
                TextButton(onClick = { assigningParticipantsItem.value = null }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    if (showAddPlanGroupActivity.value) {
        DiaryPanel(tr("diary.groupActivityTitle", "Aktivität einer Trainingsgruppe")) {
            // Unlike the plan item form, this choice lists only real groups, with no "Keine
            // Gruppe" entry, because a group activity needs a group.
            DiaryChoice(tr("tournaments.group", "Gruppe"), planGroups.value.map { it.id to (it.name ?: "${tr("tournaments.group", "Gruppe")} ${it.id}") }, newPlanGroupActivityGroupId.value) { newPlanGroupActivityGroupId.value = it }
            DiaryField(newScopedActivityName, tr("diary.activity", "Aktivität"))
            DiaryField(scopedPredefQuery, tr("diary.searchTemplate", "Vorlage suchen"))
            PredefPicker(scopedPredefResults.value, scopedPredefLoading.value) { scopedPickedPredefined.value = it; newScopedActivityName.value = it.name.orEmpty() }
            DiaryField(newScopedDuration, tr("diary.minutes", "Minuten"))
            DiaryField(newScopedDurationText, tr("diary.durationText", "Dauer (Text)"))
            Row {
                // The click rereads the group id and returns when it is null, matching the enabled
                // check even if the state changed between composition and the tap.
                Button(enabled = newPlanGroupActivityGroupId.value != null, onClick = {
                    val gid = newPlanGroupActivityGroupId.value ?: return@Button
                    scope.launch {
                        addPlanGroupActivityAndReload(
                            dependencies, clubId, entry, gid, planMutating, planActionError, newScopedActivityName, scopedPickedPredefined, newScopedDuration,
                            newScopedDurationText, scopedPredefQuery, scopedPredefResults, newPlanGroupActivityGroupId, showAddPlanGroupActivity, planItems, planGroups,
                        )
                    }
                }) { Text(tr("diary.saveGroupActivity", "Gruppenaktivität speichern")) }
                TextButton(onClick = { showAddPlanGroupActivity.value = false }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // The duration editor shows the nested activity's label in its title.
    editingNested.value?.let { nested ->
        DiaryPanel("${tr("diary.duration", "Dauer")}: ${nested.groupPredefinedActivity.displayLabel()}") {
            DiaryField(nestedDuration, tr("diary.minutes", "Minuten"))
            DiaryField(nestedDurationText, tr("diary.durationText", "Dauer (Text)"))
            Row {
                Button(onClick = {
                    scope.launch {
                        // The action object is built and invoked at once with (). A nested
                        // activity without an id ends the coroutine before any request; the edit
                        // buttons are shown only for activities with an id. On success the new
                        // plan list replaces planItems and the panel closes.
                        DiaryPlanSupplementNestedUpdateAction(
                            { planMutating.value = it }, dependencies, clubId, nested.id ?: return@launch, nested,
                            { planItems.value = it; editingNested.value = null }, entry.id, { planActionError.value = it }, nestedDuration, nestedDurationText,
                        )()
                    }
                }) { Text(tr("diary.saveDuration", "Dauer speichern")) }
                TextButton(onClick = { editingNested.value = null }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // The count field is free text; a value that is not a number falls back to 1 group, and the
    // name is trimmed before use.
    if (showAddTrainingGroup.value) {
        DiaryPanel(tr("diary.createTrainingGroups", "Trainingsgruppen anlegen")) {
            DiaryField(newTrainingGroupName, tr("trainingGroupsTab.name", "Name"))
            DiaryField(newTrainingGroupLead, tr("diary.lead", "Leitung"))
            DiaryField(newTrainingGroupCount, tr("diary.groupCount", "Anzahl"))
            Row {
                // Disabled while the name is blank, so a group cannot be created without a name.
                Button(enabled = newTrainingGroupName.value.isNotBlank(), onClick = {
                    scope.launch {
                        createTrainingGroupsAndReload(
                            newTrainingGroupCount.value.toIntOrNull() ?: 1, dependencies, clubId, entry, planMutating, planActionError, newTrainingGroupName.value.trim(),
                            newTrainingGroupLead, newTrainingGroupName, newTrainingGroupCount, showAddTrainingGroup, planGroups,
                        )
                    }
                }) { Text(tr("diary.createGroups", "Gruppen anlegen")) }
                TextButton(onClick = { showAddTrainingGroup.value = false }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // The editor fields were filled from the group when its change button was tapped; on success
    // the returned list replaces planGroups and the panel closes.
    editingGroup.value?.let { group ->
        DiaryPanel(tr("diary.editGroup", "Gruppe bearbeiten")) {
            DiaryField(editGroupName, tr("trainingGroupsTab.name", "Name"))
            DiaryField(editGroupLead, tr("diary.lead", "Leitung"))
            Row {
                Button(onClick = {
                    scope.launch {
                        diaryTrainingGroupsEditorCoroutine(
                            { planMutating.value = it }, dependencies, group, clubId, entry.id, editGroupName.value, editGroupLead.value,
                            { planGroups.value = it; editingGroup.value = null }, { planActionError.value = it },
                        )
                    }
                }) { Text(tr("diary.saveGroupEdit", "Gruppe sichern")) }
                TextButton(onClick = { editingGroup.value = null }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // The catalogue lists code and name of each template; the new and edit buttons appear only
    // with write access.
    if (showCatalogue.value) {
        DiaryPanel(tr("diary.templatesTitle", "Vorlagen (vordefinierte Aktivitäten)")) {
            // The opener sets the editor target, then editorOpen turns the panel on; together they
            // trigger the effect that fills the editor fields.
            if (canWrite) TextButton(onClick = { PredefinedActivityEditorOpener(null, editorTarget)(); editorOpen.value = true }) { Text(tr("diary.newTemplate", "Neue Vorlage")) }
            catalogue.value.forEach { dto ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(listOfNotNull(dto.code, dto.name).joinToString(" · "), Modifier.weight(1f))
                    if (canWrite) TextButton(onClick = { PredefinedActivityEditorOpener(dto, editorTarget)(); editorOpen.value = true }) { Text(tr("diary.editTemplate", "Vorlage bearbeiten")) }
                }
            }
        }
    }
    if (editorOpen.value) {
        DiaryPanel(if (editorTarget.value == null) tr("diary.newTemplate", "Neue Vorlage") else tr("diary.editTemplate", "Vorlage bearbeiten")) {
            DiaryField(pName, tr("diary.predefName", "Bezeichnung"))
            DiaryField(pCode, tr("diary.predefCode", "Kürzel"))
            DiaryField(pDescription, tr("diary.description", "Beschreibung"))
            DiaryField(pDuration, tr("diary.minutes", "Minuten"))
            DiaryField(pDurationText, tr("diary.durationText", "Dauer (Text)"))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(pExclude.value, onCheckedChange = { pExclude.value = it })
                Text(tr("diary.excludeFromStats", "Nicht in der Statistik"))
            }
            DiaryErrorText(pErr)
            Row {
                // Disabled while a save runs or the name is blank. The boolean argument is true
                // when no template is being edited, i.e. a new one; on success the editor closes
                // and catalogueReload is bumped so the list reloads.
                Button(enabled = !pBusy.value && pName.value.isNotBlank(), onClick = {
                    scope.launch {
                        savePredefinedActivity(
                            pBusy, pErr, pDuration, pName, pCode, pDescription, pDurationText, pExclude, editorTarget.value == null,
                            dependencies.predefinedActivitiesApi, editorTarget.value,
                        ) { editorOpen.value = false; catalogueReload.intValue++ }
                    }
                }) { Text(tr("diary.saveTemplate", "Vorlage speichern")) }
                TextButton(onClick = { editorOpen.value = false }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    if (drawingOpen.value) {
        // The dialog starts from drawingInitial; the save receives the plan row or group activity
        // chosen when it was opened, and on success replaces planItems and closes the dialog.
        DiaryCourtDrawingDialog(drawingInitial.value, onDismiss = { drawingOpen.value = false }) { body ->
            scope.launch {
                DiaryPlanSupplementSaveAction(
                    { planMutating.value = it }, { planActionError.value = it }, drawingInitial.value, dependencies, body, drawingNestedItem.value, clubId,
                    drawingItem.value, entry.id, null, { planItems.value = it; drawingOpen.value = false },
                )()
            }
        }
    }
    // While a drawing is being viewed, the viewer dialog shows its title and data; dismissing
    // clears the pair.
    viewer.value?.let { (title, data) -> DiaryCourtDrawingViewerDialog(title, data) { viewer.value = null } }

    Text(tr("members.trainingGroups", "Trainingsgruppen"), style = MaterialTheme.typography.subtitle1)
    if (planGroups.value.isEmpty()) Text(tr("diary.noGroupsToday", "Keine Gruppen an diesem Tag."))
    planGroups.value.forEach { g ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows the group name and its lead, skipping either when null, for example "Gruppe 1
            // · Leitung: Trainer".
            Text(listOfNotNull(g.name, g.lead?.let { "${tr("diary.lead", "Leitung")}: $it" }).joinToString(" · "), Modifier.weight(1f))
            if (canWrite) TextButton(onClick = { editGroupName.value = g.name.orEmpty(); editGroupLead.value = g.lead.orEmpty(); editingGroup.value = g }) { Text(tr("diary.changeGroup", "Gruppe ändern")) }
        }
    }
    Text(tr("diary.trainingPlan", "Trainingsplan"), style = MaterialTheme.typography.subtitle1)
    if (sortedPlan.isEmpty()) Text(tr("diary.noPlanItems", "Noch keine Aktivitäten geplant."))
    // The index drives the move arrows: the first row has no ▲ and the last row has no ▼.
    sortedPlan.forEachIndexed { index, item ->
        Card(Modifier.fillMaxWidth().testTag("plan-${item.id}")) {
            Column(Modifier.padding(6.dp)) {
                // The start time is prepended only when planStartTimes has one for this item.
                Text(listOfNotNull(planStartTimes[item.id], planTitle(item, lang)).joinToString("  "))
                // A non-blank duration text wins over the minutes; with no text and duration 20
                // the caption reads "20 min", and the group part is added only when the item has a
                // plan group.
                Text(
                    listOfNotNull(
                        item.durationText?.takeIf { it.isNotBlank() } ?: item.duration?.let { "$it min" },
                        item.planGroup?.name?.let { "${tr("tournaments.group", "Gruppe")}: $it" },
                    ).joinToString(" · "),
                    style = MaterialTheme.typography.caption,
                )
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // The drawing button appears only when the item's predefined activity has
                    // drawing data to display.
                    item.predefinedActivity.drawingDataForDisplay()?.let { raw ->
                        TextButton(onClick = { viewer.value = planTitle(item, lang) to DiaryCourtDrawingData.fromJson(raw) }) { Text(tr("diary.drawing", "Zeichnung")) }
                    }
                    if (canWrite) {
                        // For the third row (index 2), ▲ passes 2 and ▼ passes 4, one below and
                        // one above its one-based position 3.
                        if (index > 0) TextButton(onClick = {
                            scope.launch { movePlanActivityAction(dependencies, clubId, item, index, entry, planMutating, planActionError, planItems) }
                        }) { Text("▲") }
                        if (index < sortedPlan.lastIndex) TextButton(onClick = {
                            scope.launch { movePlanActivityAction(dependencies, clubId, item, index + 2, entry, planMutating, planActionError, planItems) }
                        }) { Text("▼") }
                        TextButton(onClick = { editingPlanItem.value = item }) { Text(tr("mobile.edit", "Bearbeiten")) }
                        // The current group of the item is copied into the choice before the panel
                        // opens.
                        TextButton(onClick = { assignPlanGroupId.value = item.groupId; assigningPlanItem.value = item }) { Text(tr("tournaments.group", "Gruppe")) }
                        TextButton(onClick = { assigningParticipantsItem.value = item }) { Text(tr("tournaments.participants", "Teilnehmer")) }
                        // A starting drawing is built only when the item has a predefined activity
                        // with an id; its duration and duration text come from the plan item, not
                        // from the template.
                        TextButton(onClick = {
                            drawingInitial.value = item.predefinedActivity?.id?.let { id ->
                                PredefinedActivityDto(id, item.predefinedActivity.name, item.predefinedActivity.code, item.duration, item.durationText, item.predefinedActivity.drawingData)
                            }
                            drawingItem.value = item; drawingNestedItem.value = null; drawingOpen.value = true
                        }) { Text(tr("diary.draw", "Zeichnen")) }
                        TextButton(onClick = {
                            scope.launch { deletePlanActivityAction(dependencies, clubId, item, entry, planMutating, planActionError, planItems, planGroups) }
                        }) { Text(tr("common.delete", "Löschen")) }
                    }
                }
                // Group activities are listed under their plan item, each with its group name when
                // the group is in planGroups and its minutes when set.
                item.groupActivities.forEach { ga ->
                    Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                        val groupName = planGroups.value.firstOrNull { it.id == ga.groupId }?.name
                        Text("– ${ga.groupPredefinedActivity.displayLabel()}" + (groupName?.let { " ($it)" } ?: "") + (ga.duration?.let { " · $it min" } ?: ""))
                        // Duration, drawing and remove controls need write access and an id, since
                        // each of them addresses the group activity by its id.
                        if (canWrite && ga.id != null) {
                            TextButton(onClick = {
                                nestedDuration.value = ga.duration?.toString().orEmpty(); nestedDurationText.value = ga.durationText.orEmpty(); editingNested.value = ga
                            }) { Text(tr("diary.duration", "Dauer")) }
                            TextButton(onClick = {
                                drawingInitial.value = ga.groupPredefinedActivity?.id?.let { id ->
                                    PredefinedActivityDto(id, ga.groupPredefinedActivity.name, ga.groupPredefinedActivity.code, ga.duration, ga.durationText, ga.groupPredefinedActivity.drawingData)
                                }
                                drawingItem.value = null; drawingNestedItem.value = ga; drawingOpen.value = true
                            }) { Text(tr("diary.draw", "Zeichnen")) }
                            // A group activity is removed through deletePlanItem with its own id,
                            // and the helper writes the new list into planItems.
                            TextButton(onClick = {
                                scope.launch { deletePlanItem(dependencies, clubId, ga.id, entry, planMutating, planActionError, planItems) }
                            }) { Text(tr("trainingGroupsTab.remove", "Entfernen")) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ParticipantsTab(
    clubId: Int,
    entry: DiaryDate,
    dependencies: AppDependencies,
    canWrite: Boolean,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
    activeMembers: List<Member>,
    attempt: Runner,
) {
    val scope = rememberCoroutineScope()
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val key = entry.id
    // The filter resets to All for a new entry.
    var filter by remember(key) { mutableStateOf(ParticipantToolbarFilter.All) }
    val participantMutating = keyedState(key, false)
    val participantError = keyedState<String?>(key, null)
    val groupMenuFor = keyedState<Int?>(key, null)
    val showQuickAdd = keyedState(key, false)
    val qaFirst = keyedState(key, "")
    val qaLast = keyedState(key, "")
    val qaBirth = keyedState(key, "")
    // The quick-add gender starts as "unknown", which is also what the choice falls back to.
    val qaGender = keyedState(key, "unknown")
    val qaBusy = keyedState(key, false)
    val qaError = keyedState<String?>(key, null)
    val memberNotesSheetMember = keyedState<Member?>(key, null)
    val memberNotesBusy = keyedState(key, false)
    val memberNotesError = keyedState<String?>(key, null)
    val memberNotesList = keyedState(key, emptyList<DiaryMemberNoteDto>())
    val memberTagsList = keyedState(key, emptyList<DiaryMemberTagLinkDto>())
    val memberNotesAvailableTags = keyedState(key, emptyList<DiaryTag>())
    val newMemberContextNote = keyedState(key, "")
    val newMemberContextTagName = keyedState(key, "")
    // Runs whenever the member of the notes sheet changes, including when it is set back to null;
    // the helper gets that state and fills notes, tags and available tags.
    LaunchedEffect(memberNotesSheetMember.value) {
        loadMemberNotesSheet(memberNotesSheetMember, memberNotesBusy, memberNotesError, dependencies, clubId, entry, memberNotesList, memberTagsList, memberNotesAvailableTags)
    }
    // Finds the day's participant row for a member; null means the member is not on the day's list
    // at all.
    fun rowOf(m: Member) = participants.value.firstOrNull { it.memberId == m.id }
    // Absent means no row, so an excused or cancelled member is not Absent. Test looks only at the
    // member's testMembership flag, whatever the attendance. The result is sorted by last name and
    // then first name, ignoring case.
    val shown = activeMembers.filter { m ->
        val p = rowOf(m)
        when (filter) {
            ParticipantToolbarFilter.All -> true
            ParticipantToolbarFilter.Present -> p != null && p.isPresentParticipant()
            ParticipantToolbarFilter.Absent -> p == null
            ParticipantToolbarFilter.Excused -> p?.attendanceStatus == "excused"
            ParticipantToolbarFilter.Cancelled -> p?.attendanceStatus == "cancelled"
            ParticipantToolbarFilter.Test -> m.testMembership == true
        }
    }.sortedWith(compareBy({ it.lastName.lowercase() }, { it.firstName.lowercase() }))

    // Counts present rows among all the day's participants and compares them with the active
    // members, for example "12 anwesend von 30 Mitgliedern".
    Text("${participants.value.count { it.isPresentParticipant() }} ${tr("diary.presentOf", "anwesend von")} ${activeMembers.size} ${tr("diary.ofMembers", "Mitgliedern")}")
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        ParticipantToolbarFilter.entries.forEach { f ->
            val label = when (f) {
                ParticipantToolbarFilter.All -> tr("common.all", "Alle"); ParticipantToolbarFilter.Present -> tr("diary.filterPresent", "Nur anwesend"); ParticipantToolbarFilter.Absent -> tr("diary.filterAbsent", "Nicht da")
                ParticipantToolbarFilter.Excused -> tr("diary.filterExcused", "Nur entschuldigt"); ParticipantToolbarFilter.Cancelled -> tr("diary.filterCancelled", "Nur abgesagt"); ParticipantToolbarFilter.Test -> tr("diary.filterTest", "Probetraining")
            }
            TextButton(onClick = { filter = f }) { Text(if (f == filter) "[$label]" else label) }
        }
    }
    if (canWrite) TextButton(onClick = { showQuickAdd.value = true }) { Text(tr("diary.quickAddMember", "Neues Mitglied schnell erfassen")) }
    DiaryErrorText(participantError)
    if (showQuickAdd.value) {
        DiaryPanel(tr("diary.quickAddTitle", "Neues Mitglied (Probetraining)")) {
            DiaryField(qaFirst, tr("members.firstName", "Vorname"))
            DiaryField(qaLast, tr("members.lastName", "Nachname"))
            DiaryField(qaBirth, tr("members.birthDateIso", "Geburtsdatum (JJJJ-MM-TT)"))
            // The choice has no null option, but a null pick would still be stored as "unknown".
            DiaryChoice(tr("mobile.teamGender", "Geschlecht"), listOf("male" to tr("members.gender.male", "männlich"), "female" to tr("members.gender.female", "weiblich"), "diverse" to tr("members.gender.diverse", "divers"), "unknown" to tr("members.gender.unknown", "unbekannt")), qaGender.value) { qaGender.value = it ?: "unknown" }
            DiaryErrorText(qaError)
            Row {
                // Needs first and last name and no running request; on success the new participant
                // list replaces participants and the form is closed and cleared, except gender.
                Button(enabled = !qaBusy.value && qaFirst.value.isNotBlank() && qaLast.value.isNotBlank(), onClick = {
                    scope.launch {
                        diaryQuickAddMemberDialogCoroutine(
                            dependencies, clubId, entry.id, { participants.value = it }, { showQuickAdd.value = false; qaFirst.value = ""; qaLast.value = ""; qaBirth.value = "" },
                            qaBusy, qaError, qaFirst, qaLast, qaBirth, qaGender,
                        )
                    }
                }) { Text(tr("diary.quickAddSubmit", "Anlegen und eintragen")) }
                TextButton(onClick = { showQuickAdd.value = false }) { Text(tr("common.cancel", "Abbrechen")) }
            }
        }
    }
    // The notes sheet lists the member's notes and tags; every change inside it goes through a
    // helper that gets memberNotesBusy and memberNotesError.
    memberNotesSheetMember.value?.let { m ->
        DiaryPanel("${tr("diary.notesAndTags", "Notizen und Tags")}: ${diaryMemberName(m)}") {
            if (memberNotesBusy.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            DiaryErrorText(memberNotesError)
            memberNotesList.value.forEach { n ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(n.content.orEmpty(), Modifier.weight(1f))
                    if (canWrite) TextButton(onClick = {
                        scope.launch { memberNoteDelete(dependencies, clubId, entry, m, n, memberNotesBusy, memberNotesList, memberNotesError) }
                    }) { Text(tr("diary.deleteNote", "Notiz löschen")) }
                }
            }
            if (canWrite) {
                DiaryField(newMemberContextNote, tr("diary.memberNote", "Notiz zum Mitglied"), DiaryDetailNoteChangedLambda(newMemberContextNote))
                Button(enabled = newMemberContextNote.value.isNotBlank(), onClick = {
                    scope.launch {
                        addMemberNoteRequest(dependencies, clubId, entry, m, newMemberContextNote.value, memberNotesBusy, memberNotesList, newMemberContextNote, memberNotesError)
                    }
                }) { Text(tr("diary.saveNote", "Notiz speichern")) }
            }
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                memberTagsList.value.forEach { link ->
                    TextButton(enabled = canWrite, onClick = {
                        scope.launch {
                            removeMemberTagRequest(dependencies, clubId, entry, m, link.tagDefinitionId(), memberNotesBusy, memberTagsList, memberNotesError)
                        }
                    }) { Text("${link.tagDisplayName()} ×") }
                }
            }
            if (canWrite) {
                // Ids of tags already linked to the member; those are left out of the list of tags
                // to add.
                val linked = memberTagsList.value.map { it.tagDefinitionId() }.toSet()
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    memberNotesAvailableTags.value.filter { it.id !in linked }.forEach { tag ->
                        TextButton(onClick = {
                            scope.launch { addMemberTagRequest(dependencies, clubId, entry, m, tag, memberNotesBusy, memberTagsList, memberNotesError) }
                        }) { Text("+ ${tag.name}") }
                    }
                }
                DiaryField(newMemberContextTagName, tr("diary.newTag", "Neuer Tag"))
                // Creating a tag also gets memberNotesAvailableTags, so the helper can update the
                // list of available tags as well as the member's tags.
                Button(enabled = newMemberContextTagName.value.isNotBlank(), onClick = {
                    scope.launch {
                        createMemberTagRequest(
                            dependencies, clubId, entry, m, newMemberContextTagName.value, memberNotesBusy, memberTagsList, newMemberContextTagName,
                            memberNotesAvailableTags, memberNotesError,
                        )
                    }
                }) { Text(tr("diary.createTag", "Tag anlegen")) }
            }
            TextButton(onClick = { memberNotesSheetMember.value = null }) { Text(tr("common.close", "Schließen")) }
        }
    }
    // Each shown member is one card, found again through rowOf so status and group come from the
    // current participant list.
    shown.forEach { m ->
        val p = rowOf(m)
        Card(Modifier.fillMaxWidth().testTag("member-${m.id}")) {
            Column(Modifier.padding(6.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Checked means the member has a row of any status. participantMutating is set
                    // before the coroutine starts, so all participant controls are disabled until
                    // the helper clears the flag.
                    Checkbox(p != null, enabled = canWrite && !participantMutating.value, onCheckedChange = { want ->
                        participantMutating.value = true
                        attempt(participantError) { toggleTrainingParticipant(want, dependencies, entry, m, participants, participantMutating) }
                    })
                    // Known statuses are translated; any other status is shown as it came, and no
                    // row shows no status at all.
                    val status = when {
                        p == null -> ""
                        p.isPresentParticipant() -> tr("diary.statusPresent", "anwesend")
                        p.attendanceStatus == "excused" -> tr("diary.statusExcused", "entschuldigt")
                        p.attendanceStatus == "cancelled" -> tr("diary.statusCancelled", "abgesagt")
                        else -> p.attendanceStatus.orEmpty()
                    }
                    val group = planGroups.value.firstOrNull { it.id == p?.groupId }?.name
                    Text(listOfNotNull(diaryMemberName(m), status.ifEmpty { null }, group).joinToString(" · "))
                }
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    if (canWrite) {
                        // Each button passes the current status, or "" when there is no row,
                        // together with the target status, to setStatus.
                        listOf("present" to tr("diary.setPresent", "Anwesend"), "excused" to tr("diary.setExcused", "Entschuldigt"), "cancelled" to tr("diary.setCancelled", "Abgesagt")).forEach { (status, label) ->
                            TextButton(enabled = !participantMutating.value, onClick = {
                                participantMutating.value = true
                                attempt(participantError) { setStatus(p?.attendanceStatus.orEmpty(), status, dependencies, entry, m, p, participants, participantMutating) }
                            }) { Text(label) }
                        }
                        // The group menu is offered only to members with a row. groupMenuFor holds
                        // one member id, so opening a menu on one card closes the menu on any
                        // other card.
                        if (p != null) Box {
                            TextButton(onClick = { groupMenuFor.value = m.id }) { Text(tr("diary.chooseGroup", "Gruppe wählen")) }
                            DropdownMenu(groupMenuFor.value == m.id, onDismissRequest = { groupMenuFor.value = null }) {
                                planGroups.value.forEach { g ->
                                    DropdownMenuItem(onClick = {
                                        groupMenuFor.value = null; participantMutating.value = true
                                        attempt(participantError) { assignTrainingParticipantGroup(dependencies, entry, m, g, participants, participantMutating) }
                                    }) { Text(g.name ?: "${tr("tournaments.group", "Gruppe")} ${g.id}") }
                                }
                                // The last menu entry removes the member's group instead of
                                // assigning one.
                                DropdownMenuItem(onClick = {
                                    groupMenuFor.value = null; participantMutating.value = true
                                    attempt(participantError) { resetTrainingParticipantGroup(dependencies, entry, m, participants, participantMutating) }
                                }) { Text(tr("diary.withoutGroup", "Ohne Gruppe")) }
                            }
                        }
                    }
                    // Opening notes sets the sheet member, which starts the loading effect above.
                    TextButton(onClick = { memberNotesSheetMember.value = m }) { Text(tr("diary.notes", "Notizen")) }
                }
            }
        }
    }
}

@Composable
private fun ActivitiesTab(
    clubId: Int,
    entry: DiaryDate,
    dependencies: AppDependencies,
    canWrite: Boolean,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    activeMembers: List<Member>,
    freeformActivities: MutableState<List<DiaryFreeformActivity>>,
    accidents: MutableState<List<AccidentReportDto>>,
    accidentSectionError: MutableState<String?>,
    groupPhotos: MutableState<List<MemberGroupPhotoDto>>,
    attempt: Runner,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val lang = LocalLanguageCode.current
    fun tr(key: String, fallback: String) = MobileStrings.get(lang, key, fallback)
    val key = entry.id
    val note = keyedState(key, "")
    val tagName = keyedState(key, "")
    val allTags = keyedState(key, emptyList<DiaryTag>())
    val tagError = keyedState<String?>(key, null)
    val freeformBusy = keyedState(key, false)
    val freeformError = keyedState<String?>(key, null)
    val newFreeformDescription = keyedState(key, "")
    val newAccidentMemberId = keyedState<Int?>(key, null)
    val newAccidentDescription = keyedState(key, "")
    val accidentSubmitBusy = keyedState(key, false)
    val groupPhotoBusy = keyedState(key, false)
    val newGroupPhotoTitle = keyedState(key, "")
    val newGroupPhotoDescription = keyedState(key, "")
    // Only active members with a present row can be chosen for an accident report.
    val accidentSelectableMembers = activeMembers.filter { m -> participants.value.any { it.memberId == m.id && it.isPresentParticipant() } }
    // Runs again when the set of selectable members changes, so the default choice follows
    // attendance changes.
    LaunchedEffect(accidentSelectableMembers) { defaultAccidentMemberId(accidentSelectableMembers, newAccidentMemberId) }
    // Reloads all tags when the entry or its tags change; a failure leaves an empty list, so no
    // tag buttons are offered.
    LaunchedEffect(key, entry.diaryTags) { allTags.value = runCatching { loadDiaryTags(dependencies) }.getOrElse { emptyList() } }
    // The picker returns null when the user picks nothing, and then no upload starts. A blank
    // title is sent as "Gruppenfoto".
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) scope.launch {
            uploadMemberGroupPhotoAndReload(
                context, uri, dependencies, clubId, newGroupPhotoTitle.value.ifBlank { "Gruppenfoto" }, groupPhotoBusy, groupPhotos, newGroupPhotoTitle, newGroupPhotoDescription,
            )
        }
    }

    Text(tr("diary.notes", "Notizen"), style = MaterialTheme.typography.subtitle1)
    // The day's notes and tags are read from the entry passed in, not from a local state.
    entry.diaryNotes.forEach { n ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(n.content.orEmpty(), Modifier.weight(1f))
            if (canWrite) TextButton(onClick = { scope.launch { deleteDiaryNote(dependencies, clubId, n) } }) { Text(tr("diary.removeNote", "Notiz entfernen")) }
        }
    }
    if (canWrite) {
        DiaryField(note, tr("diary.dayNote", "Notiz zum Tag"), DiaryDetailTextChangeLambda(note))
        // The note text is passed twice: as the value to save and as the state the helper
        // receives.
        Button(enabled = note.value.isNotBlank(), onClick = { scope.launch { addDiaryNote(dependencies, clubId, entry, note.value, note) } }) { Text(tr("diary.addNote", "Notiz hinzufügen")) }
    }
    Text(tr("diary.tags", "Tags"), style = MaterialTheme.typography.subtitle1)
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        // Tag buttons stay visible without write access, but are disabled.
        entry.diaryTags.forEach { tag -> TextButton(enabled = canWrite, onClick = DiaryDetailTagClickLambda(dependencies, clubId, tag)) { Text("${tag.name} ×") } }
    }
    if (canWrite) {
        // Linked tags are compared by lower-case name, so a linked "Technik" hides an available
        // "technik".
        val linked = entry.diaryTags.map { it.name.lowercase() }.toSet()
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Tapping an existing tag links it through the same create-and-link helper, using its
            // name.
            allTags.value.filter { it.name.lowercase() !in linked }.forEach { tag ->
                TextButton(onClick = { attempt(tagError) { createAndLinkDiaryTag(dependencies, clubId, entry, tag.name, tagName) } }) { Text("+ ${tag.name}") }
            }
        }
        DiaryField(tagName, tr("diary.tag", "Tag"), DiaryDetailTextChangedLambda(tagName))
        // The typed name is trimmed before it is sent; the button stays disabled while the field
        // is blank.
        Button(enabled = tagName.value.isNotBlank(), onClick = { attempt(tagError) { createAndLinkDiaryTag(dependencies, clubId, entry, tagName.value.trim(), tagName) } }) { Text(tr("diary.addTag", "Tag hinzufügen")) }
        DiaryErrorText(tagError)
    }
    Text(tr("diary.freeformActivities", "Weitere Aktivitäten"), style = MaterialTheme.typography.subtitle1)
    freeformActivities.value.forEach { Text("• ${it.description}") }
    if (canWrite) {
        DiaryField(newFreeformDescription, tr("diary.description", "Beschreibung"))
        // Disabled while a request runs or the description is blank; the text is trimmed before it
        // is sent.
        Button(enabled = !freeformBusy.value && newFreeformDescription.value.isNotBlank(), onClick = {
            attempt(freeformError) { addFreeformActivity(dependencies, entry, newFreeformDescription.value.trim(), freeformBusy, newFreeformDescription, freeformActivities) }
        }) { Text(tr("diary.addFreeformActivity", "Weitere Aktivität hinzufügen")) }
        DiaryErrorText(freeformError)
    }
    Text(tr("diary.accidents", "Unfälle"), style = MaterialTheme.typography.subtitle1)
    DiaryErrorText(accidentSectionError)
    // Each report shows the member's name parts that are present, followed by the accident text.
    accidents.value.forEach { Text("• ${listOfNotNull(it.firstName, it.lastName).joinToString(" ")}: ${it.accident}") }
    if (canWrite) {
        if (accidentSelectableMembers.isEmpty()) Text(tr("diary.accidentsPresentOnly", "Unfälle lassen sich für anwesende Teilnehmer melden."))
        else DiaryChoice(tr("diary.accidentMember", "Betroffen"), accidentSelectableMembers.map { it.id to diaryMemberName(it) }, newAccidentMemberId.value) { newAccidentMemberId.value = it }
        DiaryField(newAccidentDescription, tr("diary.accidentDescription", "Was ist passiert?"))
        // The member id is read at click time and the click returns when it is null, matching the
        // enabled check.
        Button(enabled = !accidentSubmitBusy.value && newAccidentMemberId.value != null && newAccidentDescription.value.isNotBlank(), onClick = {
            val mid = newAccidentMemberId.value ?: return@Button
            scope.launch {
                accidentSubmit(dependencies, clubId, entry, mid, newAccidentDescription.value, accidentSubmitBusy, accidentSectionError, newAccidentDescription, accidents)
            }
        }) { Text(tr("diary.reportAccident", "Unfall melden")) }
    }
    Text(tr("diary.groupPhotos", "Gruppenfotos"), style = MaterialTheme.typography.subtitle1)
    if (groupPhotoBusy.value) LinearProgressIndicator(Modifier.fillMaxWidth())
    groupPhotos.value.forEach { ph ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A blank description is left out, so the line can be just the title.
            Text(listOfNotNull(ph.title, ph.description?.takeIf { it.isNotBlank() }).joinToString(" – "), Modifier.weight(1f))
            if (canWrite) TextButton(onClick = {
                scope.launch { deleteMemberGroupPhotoAndReload(groupPhotoBusy, dependencies, clubId, ph, groupPhotos) }
            }) { Text(tr("diary.deletePhoto", "Foto löschen")) }
        }
    }
    if (canWrite) {
        DiaryField(newGroupPhotoTitle, tr("diary.groupPhotoTitle", "Titel"), DiaryDetailTitleChangedLambda(newGroupPhotoTitle))
        DiaryField(newGroupPhotoDescription, tr("diary.groupPhotoDescription", "Beschreibung des Fotos"))
        // The picker is limited to images and cannot be started while an upload or delete is
        // running.
        Button(enabled = !groupPhotoBusy.value, onClick = {
            pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }) { Text(tr("diary.uploadPhoto", "Foto hochladen")) }
    }
}

// Bodies of the screen's small callbacks (the lambda classes DiaryDetail*Lambda and
// AppRootKtExternalSyntheticLambda* forward to them).

@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<*>.put(value: T) {
    (this as MutableState<T>).value = value
}

/**
 * Every setter below writes through put, which casts the MutableState<*> to the value's type
 * without a check. Because of type erasure, a state of another type accepts the write and only
 * fails later, when its value is read as the declared type.
 */
internal fun onDiaryDetailTextChange(state: MutableState<*>, text: String) = state.put(text)

internal fun onDiaryDetailDateTextChange(state: MutableState<*>, text: String) = state.put(text)

internal fun onDiaryDetailNewDateTextChange(state: MutableState<*>, text: String) = state.put(text)

internal fun diaryDetailTextChanged(state: MutableState<*>, text: String) = state.put(text)

internal fun diaryDetailNameChanged(state: MutableState<*>, name: String) = state.put(name)

internal fun diaryDetailNoteChanged(state: MutableState<*>, note: String) = state.put(note)

internal fun diaryDetailTitleChanged(state: MutableState<*>, title: String) = state.put(title)

internal fun diaryDetailIntChanged(state: MutableState<*>, value: Int?) = state.put(value)

internal fun diaryDetailFlagChanged(state: MutableState<*>, value: Boolean) = state.put(value)

/**
 * Flips the flag on each call, so two calls leave it as it was.
 */
internal fun diaryDetailToggle(state: MutableState<Boolean>) {
    state.value = !state.value
}

/**
 * Always sets the flag to false, whatever its value was.
 */
internal fun diaryDetailDismiss(matchDialogOpen: MutableState<Boolean>) {
    matchDialogOpen.value = false
}

/** A tap on a day's tag takes it off the day. */
internal fun onDiaryDetailTagClick(dependencies: AppDependencies, id: Int, tag: DiaryTag) {
    // The removal is launched in dependencies.applicationScope, not in a composition scope, so it
    // is not cancelled when the screen leaves composition.
    dependencies.applicationScope.launch { removeDiaryTag(dependencies, id, tag) }
}
