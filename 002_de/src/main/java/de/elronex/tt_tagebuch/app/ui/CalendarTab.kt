/*
 * Shows the club calendar one month at a time. CalendarTab loads the events of the whole displayed
 * year whenever the club or the year changes. It narrows them to the selected month with
 * CalendarAggregator.eventsInMonth and lists them. Rows whose action maps to a tab through
 * calendarActionTab are tappable and hand that tab to the caller.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.calendar.CalendarAggregator
import de.elronex.tt_tagebuch.app.calendar.CalendarEventAction
import de.elronex.tt_tagebuch.app.calendar.CalendarUiEvent
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/** The tab a calendar entry's action opens; null for entries that open nothing. */
internal fun calendarActionTab(action: CalendarEventAction): MainTab? = when (action) {
    CalendarEventAction.None -> null
    // Both diary actions lead to the same tab; only the tab is passed on, not the entry's date.
    CalendarEventAction.OpenDiaryDate, CalendarEventAction.OpenDiaryTab -> MainTab.Diary
    CalendarEventAction.OpenTournaments -> MainTab.Tournaments
    CalendarEventAction.OpenSchedule -> MainTab.Schedule
    CalendarEventAction.OpenOfficialParticipations -> MainTab.OfficialParticipations
}

/**
 * Day and month with trailing dots and no year, such as "05.03.".
 */
private val dayFmt = DateTimeFormatter.ofPattern("dd.MM.")

/** The club calendar, one month at a time; all sources of the displayed year are loaded together. */
@Composable
internal fun CalendarTab(dependencies: AppDependencies, clubId: Int, onOpenTab: (MainTab) -> Unit) {
    val lang = LocalLanguageCode.current
    // A fresh lambda on each recomposition; it reads the language captured at that time.
    val tr = { key: String, fallback: String -> MobileStrings.get(lang, key, fallback) }
    // Keyed on clubId: switching clubs resets the view to the current month and clears the loaded
    // data.
    var month by remember(clubId) { mutableStateOf(YearMonth.now()) }
    val events = remember(clubId) { mutableStateOf<List<CalendarUiEvent>>(emptyList()) }
    val loadAllSourcesFailed = remember(clubId) { mutableStateOf(false) }
    var warnings by remember(clubId) { mutableStateOf<List<String>>(emptyList()) }
    var loading by remember(clubId) { mutableStateOf(true) }
    // Keyed on the year, not the month: paging within a year only refilters, while paging from
    // December to January reloads everything.
    LaunchedEffect(clubId, month.year) {
        loading = true
        // Warnings are gathered in a local list and published once loading ends, so the shown list
        // is not updated while the sources are still loading.
        val warns = mutableListOf<String>()
        // The loader writes the events and the total-failure flag into the states it is given.
        loadCalendarSources(dependencies, clubId, month.year, warns, tr, loadAllSourcesFailed, events)
        warnings = warns
        loading = false
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { month = month.minusMonths(1) }) { Text("<") }
            Text("%02d.%d".format(month.monthValue, month.year), style = MaterialTheme.typography.h6)
            TextButton(onClick = { month = month.plusMonths(1) }) { Text(">") }
        }
        if (loading) Text(tr("common.loading", "Laden…"))
        // A total failure replaces the per-source warnings with a single message.
        if (loadAllSourcesFailed.value) {
            Text(tr("mobile.calendarLoadFailed", "Kalender konnte nicht geladen werden"), color = MaterialTheme.colors.error)
        } else {
            warnings.forEach { Text(it, color = MaterialTheme.colors.error) }
        }
        // Refiltered on every recomposition from the full-year list.
        val monthEvents = CalendarAggregator.eventsInMonth(events.value, month)
        if (!loading && monthEvents.isEmpty()) Text(tr("mobile.calendarEmpty", "Keine Termine in diesem Monat"))
        LazyColumn {
            // Keyed by event id, so ids must be unique within a month.
            items(monthEvents, key = { it.id }) { event ->
                val target = calendarActionTab(event.action)
                // A multi-day entry shows its range, such as "05.03.–07.03."; a single day shows
                // only its date.
                val days = if (event.endDate != event.date) "${event.date.format(dayFmt)}–${event.endDate.format(dayFmt)}" else event.date.format(dayFmt)
                Column(
                    Modifier.fillMaxWidth()
                        .then(if (target != null) Modifier.clickable { onOpenTab(target) } else Modifier)
                        .padding(vertical = 6.dp),
                ) {
                    // Blank parts are dropped: an event with no time label shows only its days and
                    // title, separated by two spaces.
                    Text(listOf(days, event.timeLabel, event.title).filter { it.isNotBlank() }.joinToString("  "))
                    if (event.subtitle.isNotBlank()) Text(event.subtitle, style = MaterialTheme.typography.caption)
                }
            }
        }
    }
}
