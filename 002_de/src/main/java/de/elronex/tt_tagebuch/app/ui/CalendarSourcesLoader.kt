/*
 * Loads seven calendar sources for one club and year in parallel, reports failures and publishes
 * the merged event list. loadCalendarSources starts every loader, waits for all of them, passes
 * each Result to recordCalendarSourceFailure, then sets loadAllSourcesFailed and events. Both
 * functions use isUnauthorizedCalendarSource, so 401/403 refusals neither add warnings nor count
 * toward a full failure. The caller owns warns and both states; this code only appends to warns
 * and overwrites the states.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.calendar.CalendarAggregator
import de.elronex.tt_tagebuch.app.calendar.CalendarUiEvent
import de.elronex.tt_tagebuch.shared.api.models.ClubCalendarHolidaysEnvelope
import de.elronex.tt_tagebuch.shared.api.http.ApiException
import de.elronex.tt_tagebuch.shared.state.toUserMessage
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

internal suspend fun loadCalendarSources(
    dependencies: AppDependencies,
    clubId: Int,
    year: Int,
    warns: MutableList<String>,
    tr: (key: String, fallback: String) -> String,
    loadAllSourcesFailed: MutableState<Boolean>,
    events: MutableState<List<CalendarUiEvent>>,
) = supervisorScope {
    // All seven loaders start before any await, so the total wait is set by the slowest source.
    // supervisorScope keeps a failing child from cancelling its siblings.
    val diaryR = async { loadDiaryDates(dependencies, clubId) }
    val ttR = async { dependencies.loadTrainingGroups(clubId) }
    val canR = async { loadTrainingCancellations(dependencies, clubId, year) }
    val tourR = async { dependencies.loadTournaments(clubId) }
    val matchR = async { loadMatches(dependencies, clubId) }
    val offR = async { loadOfficialParticipation(dependencies, clubId) }
    val holR = async { loadClubHolidays(dependencies, clubId, year) }

    val dr = diaryR.await()
    val ttr = ttR.await()
    val canr = canR.await()
    val tourr = tourR.await()
    val matchr = matchR.await()
    val offr = offR.await()
    val holr = holR.await()

    recordCalendarSourceFailure(dr, tr("mobile.calendarSourceDiary", "Tagebuch"), warns)
    recordCalendarSourceFailure(ttr, tr("mobile.calendarSourceTrainingTimes", "Trainingszeiten"), warns)
    recordCalendarSourceFailure(canr, tr("mobile.calendarSourceCancellations", "Trainingsausfälle"), warns)
    recordCalendarSourceFailure(tourr, tr("mobile.calendarSourceTournaments", "Turniere"), warns)
    recordCalendarSourceFailure(matchr, tr("mobile.calendarSourceMatches", "Punktspiele"), warns)
    recordCalendarSourceFailure(offr, tr("mobile.calendarSourceOfficial", "Turnierteilnahmen"), warns)
    recordCalendarSourceFailure(holr, tr("mobile.calendarSourceHolidays", "Ferien/Feiertage"), warns)

    // Example: six sources return 403 and one times out, so the flag is true. If all seven return
    // 403, the flag stays false, warns stays empty and the calendar is simply blank.
    val results = listOf(dr, ttr, canr, tourr, matchr, offr, holr)
    // A full load failure is only reported when not every failing source was rejected as unauthorized.
    loadAllSourcesFailed.value = results.all { it.isFailure } &&
        results.any { !isUnauthorizedCalendarSource(it) }

    // Each failed source falls back to an empty list, or an empty envelope for holidays. The
    // aggregator therefore always gets every argument, and the sources that did load still render.
    events.value = CalendarAggregator.buildAll(
        displayedYear = year,
        diary = dr.getOrDefault(emptyList()),
        trainingGroups = ttr.getOrDefault(emptyList()),
        cancellations = canr.getOrDefault(emptyList()),
        tournaments = tourr.getOrDefault(emptyList()),
        matches = matchr.getOrDefault(emptyList()),
        official = offr.getOrDefault(emptyList()),
        holidays = holr.getOrElse { ClubCalendarHolidaysEnvelope() },
    )
}

/** A source the server refused for this user (401 session, 403 missing permission). */
private fun isUnauthorizedCalendarSource(result: Result<*>): Boolean =
    (result.exceptionOrNull() as? ApiException)?.statusCode.let { it == 401 || it == 403 }

/** A failed source adds "label: reason" to warns; a refused one stays silent, its entries are simply missing. */
private fun recordCalendarSourceFailure(result: Result<*>, label: String, warns: MutableList<String>) {
    val error = result.exceptionOrNull() ?: return
    // Errors that are not an ApiException have no status code, so they always produce a warning.
    if (!isUnauthorizedCalendarSource(result)) warns.add("$label: ${error.toUserMessage("Laden fehlgeschlagen")}")
}
