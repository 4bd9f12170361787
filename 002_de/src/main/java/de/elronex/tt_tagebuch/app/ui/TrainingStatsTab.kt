/*
 * Renders the club's training statistics from trainingStatsManager's state and starts a load
 * whenever clubId changes. The weekday, training-group and training-day filters, plus the sort
 * field and direction, are local state. On each recomposition the loaded stats pass through
 * TrainingStatsDerived to narrow the days and members, and every section is built from those
 * results. The sorted member list can be exported as CSV in a coroutine, with any failure shown
 * under the button. Choice builds each drop-down and Section each heading.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import kotlinx.coroutines.launch

/**
 * The index is both the weekday filter value "$i" and the suffix of the key
 * trainingTimesTab.weekday$i, so Sonntag is "0" and Samstag "6".
 */
private val weekdayNames = listOf("Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag")

/** Training statistics of the club, narrowed by weekday, training group and training day. */
@Composable
internal fun TrainingStatsTab(dependencies: AppDependencies, clubId: Int) {
    val lang = LocalLanguageCode.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state by dependencies.trainingStatsManager.state.collectAsState()
    // The three filters are keyed to clubId, so switching clubs resets them to "all". The sort
    // settings below are not keyed and survive a club change.
    var weekday by remember(clubId) { mutableStateOf("all") }
    var group by remember(clubId) { mutableStateOf("all") }
    var day by remember(clubId) { mutableStateOf("all") }
    var sortField by remember { mutableStateOf("name") }
    var sortAsc by remember { mutableStateOf(true) }
    var csvError by remember { mutableStateOf<String?>(null) }
    // Runs once per clubId. Results arrive through the collected state above, not through this
    // call.
    LaunchedEffect(clubId) { loadTrainingStats(dependencies, clubId) }
    fun tr(key: String, fallback: String) = statsTr(lang, key, fallback)
    // Uses one decimal place in the default locale: 3.14159 gives "3.1", or "3,1" under a German
    // locale.
    fun num(d: Double) = "%.1f".format(d)
    Column(Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(mainTabTitle(MainTab.Stats), style = MaterialTheme.typography.h6)
        // Loading text and error can show at the same time. Without stats the rest of the column
        // is skipped, so filters and sections appear only once stats exist.
        if (state.isLoading) Text(tr("common.loading", "Laden…"))
        state.error?.let { Text(it, color = MaterialTheme.colors.error) }
        val stats = state.stats ?: return@Column
        // Days are narrowed by weekday first, then by the chosen day id.
        val daysByWeekday = TrainingStatsDerived.trainingDaysByWeekday(stats.trainingDays, weekday)
        val days = TrainingStatsDerived.filteredTrainingDays(daysByWeekday, day)
        // Participant ids for the chosen day are taken from all training days, not from the
        // weekday-narrowed list, and are combined with the group filter.
        val members = TrainingStatsDerived.filteredMembers(stats.members, group, TrainingStatsDerived.trainingDayParticipantIds(stats.trainingDays, day))
        val sorted = TrainingStatsDerived.sortedMembers(members, sortField, sortAsc)

        // Changing the weekday resets day to "all", because the day options are rebuilt from
        // daysByWeekday and the old choice may no longer be among them.
        Choice(tr("trainingStats.weekday", "Wochentag"), weekday, listOf("all" to tr("common.all", "Alle")) + weekdayNames.mapIndexed { i, n -> "$i" to tr("trainingTimesTab.weekday$i", n) }) { weekday = it; day = "all" }
        Choice(tr("trainingStats.trainingGroup", "Trainingsgruppe"), group, listOf("all" to tr("common.all", "Alle")) + TrainingStatsDerived.trainingGroupOptions(stats.members)) { group = it }
        // Option values are training-day ids as strings, so day matches what filteredTrainingDays
        // and trainingDayParticipantIds receive.
        Choice(tr("trainingStats.trainingDay", "Trainingstag"), day, listOf("all" to tr("common.all", "Alle")) + daysByWeekday.map { "${it.id}" to TrainingStatsDerived.formatDateGerman(it.date) }) { day = it }

        // The overview counts only the filtered days and members, so every figure below follows
        // the current filters.
        val overview = TrainingStatsDerived.filteredOverview(days, members)
        Section(tr("trainingStats.overview", "Übersicht"))
        Text("${tr("trainingStats.trainings", "Trainings")}: ${days.size} · ${tr("trainingStats.participants", "Teilnahmen")}: ${overview.totalParticipants}")
        Text("${tr("trainingStats.average", "Ø Teilnehmer")}: ${num(overview.averageParticipants)} · ${tr("trainingStats.attendanceRate", "Quote")}: ${num(overview.attendanceRate)} %")
        overview.bestTrainingDay?.let { Text("${tr("trainingStats.bestDay", "Bester Trainingstag")}: ${TrainingStatsDerived.formatDateGerman(it.date)} (${it.participantCount})") }
        val dist = TrainingStatsDerived.filteredMemberDistribution(members)
        Text("${tr("trainingStats.highlyActive", "Sehr aktiv")}: ${dist.highlyActive} · ${tr("trainingStats.regular", "Regelmäßig")}: ${dist.regular} · ${tr("trainingStats.occasional", "Gelegentlich")}: ${dist.occasional} · ${tr("trainingStats.inactive", "Inaktiv")}: ${dist.inactive}")

        Section(tr("trainingStats.weekdays", "Wochentage"))
        TrainingStatsDerived.filteredWeekdayStats(days).forEach { Text("${it.weekday}: ${it.trainingCount} × Ø ${num(it.averageParticipants)}") }
        Section(tr("trainingStats.monthlyTrend", "Monatsverlauf"))
        TrainingStatsDerived.filteredMonthlyTrend(days).forEach { Text("${it.label}: ${it.trainingCount} × Ø ${num(it.averageParticipants)}") }
        Section(tr("trainingStats.ageGroups", "Altersgruppen"))
        // Age groups without members are hidden. The other sections list every entry they get.
        TrainingStatsDerived.ageGroupStats(members).filter { it.memberCount > 0 }.forEach { Text("${it.label}: ${it.memberCount} · Ø ${num(it.averageParticipations12Months)}") }
        Section(tr("trainingStats.groupPerformance", "Trainingsgruppen"))
        TrainingStatsDerived.groupPerformance(members).forEach { Text("${it.groupName}: ${it.memberCount} · Ø ${num(it.averageParticipations12Months)} · ${num(it.averageAttendanceRate)} %") }

        Section(tr("trainingStats.members", "Mitglieder"))
        Row {
            // These values are the field keys passed to sortedMembers. The labels are only for
            // display.
            Choice(tr("trainingStats.sort", "Sortierung"), sortField, listOf(
                "name" to tr("trainingStats.name", "Name"),
                "participation12Months" to tr("trainingStats.p12", "Teilnahmen 12M"),
                "participation3Months" to tr("trainingStats.p3", "Teilnahmen 3M"),
                "participationTotal" to tr("trainingStats.pTotal", "Teilnahmen gesamt"),
                "lastTrainingTs" to tr("trainingStats.lastTraining", "Letztes Training"),
            )) { sortField = it }
            // The arrow shows the current direction: ↑ for ascending.
            TextButton(onClick = { sortAsc = !sortAsc }) { Text(if (sortAsc) "↑" else "↓") }
        }
        // csvError is cleared before each export. Any exception from exportMembersCsv sets it to
        // the message, or to the exception text when the message is null. The list exported is the
        // sorted list as it stood when the button was built.
        TextButton(onClick = {
            csvError = null
            scope.launch { runCatching { exportMembersCsv(sorted, context, lang) }.onFailure { csvError = it.message ?: it.toString() } }
        }) { Text(tr("trainingStats.exportCsv", "CSV teilen")) }
        csvError?.let { Text(it, color = MaterialTheme.colors.error) }
        // Each line shows participations in the last 12 months, last 3 months and in total, then
        // the last training date.
        sorted.forEach { m ->
            Text("${m.firstName} ${m.lastName}: ${m.participation12Months} / ${m.participation3Months} / ${m.participationTotal} · ${TrainingStatsDerived.formatDateGerman(m.lastTraining)}")
        }
    }
}

@Composable
private fun Section(title: String) {
    // The top padding separates each heading from the section above it.
    Text(title, style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(top = 8.dp))
}

/** A labelled drop-down over (value, text) pairs. */
@Composable
private fun Choice(label: String, selected: String, options: List<Pair<String, String>>, onSelect: (String) -> Unit) {
    // open is remembered per Choice call site, so each drop-down opens independently.
    var open by remember { mutableStateOf(false) }
    Box {
        // Shows the label of the selected value. A value missing from the options shows raw, so a
        // weekday "3" without an entry would read "Wochentag: 3".
        TextButton(onClick = { open = true }) { Text("$label: ${options.firstOrNull { it.first == selected }?.second ?: selected}") }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // An item click closes the menu before calling onSelect with the option's value, not
            // its text.
            options.forEach { (value, text) ->
                DropdownMenuItem(onClick = { open = false; onSelect(value) }) { Text(text) }
            }
        }
    }
}
