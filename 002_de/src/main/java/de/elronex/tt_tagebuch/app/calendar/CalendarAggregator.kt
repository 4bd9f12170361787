/*
 * Builds one flat list of calendar events for a club from diary entries, weekly training slots,
 * cancellations, tournaments, league matches, official tournament entries and holidays. Each fromX
 * function maps its own DTO rows to CalendarUiEvent and skips rows whose date cannot be parsed.
 * buildAll joins all sources, removes recurring trainings that fall on cancelled days, and then
 * merges trainings that share a date and time slot. The remaining functions filter that list for a
 * day or a month and compute the six-week grid a month view draws.
 */
package de.elronex.tt_tagebuch.app.calendar

import de.elronex.tt_tagebuch.shared.api.models.CalendarHolidayRowDto
import de.elronex.tt_tagebuch.shared.api.models.ClubCalendarHolidaysEnvelope
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto

import java.time.LocalDate
import java.time.YearMonth

object CalendarAggregator {

    fun fromDiaryDates(diary: List<DiaryDate>, displayedYear: Int): List<CalendarUiEvent> =
        diary.mapNotNull { d ->
            val date = parseIso(d.date) ?: return@mapNotNull null
            // Only diary entries in the displayed year are kept. The other sources below are not
            // filtered by year.
            if (date.year != displayedYear) return@mapNotNull null
            CalendarUiEvent(
                id = "training-diary-${d.id}",
                type = CalendarEventType.Training,
                date = date,
                timeLabel = formatTimeRange(d.trainingStart, d.trainingEnd),
                title = "Training",
                subtitle = d.diaryTags.joinToString(", ") { it.name },
                startsAtSort = combineSortKey(date, d.trainingStart),
                action = CalendarEventAction.OpenDiaryDate,
                diaryDateId = d.id,
                isRecurringTraining = false,
            )
        }

    fun fromRecurringTraining(
        groups: List<TrainingGroupDto>,
        displayedYear: Int,
    ): List<CalendarUiEvent> =
        groups.flatMap { group ->
            group.trainingTimes.flatMap { time ->
                createRecurringTrainingForSlot(group, time, displayedYear)
            }
        }

    private fun createRecurringTrainingForSlot(
        group: TrainingGroupDto,
        time: TrainingTimeDto,
        year: Int,
    ): List<CalendarUiEvent> {
        val weekday = time.weekday
        // A weekday outside 0..6 or a blank start time gives this slot no events at all, so
        // malformed slots are dropped silently.
        if (weekday !in 0..6 || time.startTime.isBlank()) return emptyList()
        val jan1 = LocalDate.of(year, 1, 1)
        val jan1Wd = jsWeekday(jan1)
        // This is the number of days from 1 January to the first date with the slot's weekday, on
        // the same 0..6 scale as jsWeekday. For example, weekday 3 with jan1Wd 5 gives (3 - 5 + 7)
        // % 7 = 2 days.
        val offset = (weekday - jan1Wd + 7) % 7
        var cursor = jan1.plusDays(offset.toLong())
        val list = mutableListOf<CalendarUiEvent>()
        // The loop adds one event per week until the cursor leaves the year, which gives 52 or 53
        // occurrences.
        while (cursor.year == year) {
            // The formatted date in the id keeps each weekly occurrence distinct within the same
            // group and time slot.
            list.add(
                CalendarUiEvent(
                    id = "training-time-${group.id}-${time.id}-${cursor.format(isoFmt)}",
                    type = CalendarEventType.Training,
                    date = cursor,
                    timeLabel = formatTimeRange(time.startTime, time.endTime),
                    title = group.name.ifBlank { "Training" },
                    subtitle = "Regelmäßige Trainingszeit",
                    startsAtSort = combineSortKey(cursor, time.startTime),
                    action = CalendarEventAction.OpenDiaryTab,
                    isRecurringTraining = true,
                )
            )
            cursor = cursor.plusWeeks(1)
        }
        return list
    }

    fun fromCancellations(rows: List<TrainingCancellationDto>): List<CalendarUiEvent> =
        rows.mapNotNull { c ->
            val start = parseIso(c.startDate ?: c.date) ?: return@mapNotNull null
            // The end falls back through endDate, startDate and date, and finally to start. A
            // single-day cancellation therefore has endDate equal to date.
            val end = parseIso(c.endDate ?: c.startDate ?: c.date) ?: start
            CalendarUiEvent(
                id = "training-cancellation-${c.id}",
                type = CalendarEventType.TrainingCancellation,
                date = start,
                endDate = end,
                timeLabel = "",
                title = c.reason?.trim()?.takeIf { it.isNotBlank() } ?: "Training fällt aus",
                subtitle = "Trainingsausfall",
                startsAtSort = combineSortKey(start, null),
                action = CalendarEventAction.None,
                trainingCancellationId = c.id,
            )
        }

    fun fromTournaments(rows: List<InternalTournamentSummaryDto>): List<CalendarUiEvent> =
        rows.mapNotNull { t ->
            val date = parseIso(t.date) ?: return@mapNotNull null
            CalendarUiEvent(
                id = "tournament-${t.id}",
                type = CalendarEventType.Tournament,
                date = date,
                timeLabel = "",
                title = t.name?.trim()?.takeIf { it.isNotBlank() } ?: "Turnier",
                subtitle = if (t.allowsExternal == true) "Offenes Turnier" else "Vereinsturnier",
                startsAtSort = combineSortKey(date, null),
                action = CalendarEventAction.OpenTournaments,
                tournamentId = t.id,
            )
        }

    fun fromMatches(matches: List<ScheduleMatchDto>): List<CalendarUiEvent> =
        matches.mapNotNull { m ->
            val date = parseIso(m.date) ?: return@mapNotNull null
            val home = m.homeTeam?.name?.takeIf { it.isNotBlank() } ?: "Heim"
            val guest = m.guestTeam?.name?.takeIf { it.isNotBlank() } ?: "Gast"
            CalendarUiEvent(
                id = "match-${m.id}",
                type = CalendarEventType.Match,
                date = date,
                timeLabel = formatTime(m.time),
                title = "$home – $guest",
                subtitle = m.leagueDetails?.name?.takeIf { it.isNotBlank() } ?: "Punktspiel",
                startsAtSort = combineSortKey(date, m.time),
                action = CalendarEventAction.OpenSchedule,
                matchId = m.id,
            )
        }

    fun fromOfficialParticipations(buckets: List<OfficialParticipationBucketDto>): List<CalendarUiEvent> =
        buckets.mapNotNull { b ->
            if (b.entries.isEmpty()) return@mapNotNull null
            // Bucket dates are tried with parseDmy before parseIso. The end falls back to the
            // start, just as for cancellations.
            val date = parseDmy(b.startDate) ?: parseIso(b.startDate) ?: return@mapNotNull null
            val endDate = parseDmy(b.endDate) ?: parseIso(b.endDate) ?: date
            // This counts distinct non-null member ids. When no entry carries a member id, the
            // subtitle counts raw entries ("Starts") instead.
            val members = b.entries.mapNotNull { it.memberId }.toSet().size
            val subtitle = if (members > 0) "$members Teilnehmer" else "${b.entries.size} Starts"
            // The id falls back to the title when tournamentId is null.
            val key = b.tournamentId ?: b.title
            CalendarUiEvent(
                id = "official-tournament-$key",
                type = CalendarEventType.OfficialTournament,
                date = date,
                endDate = endDate,
                timeLabel = "",
                title = b.title?.trim()?.takeIf { it.isNotBlank() } ?: "Turnierteilnahme",
                subtitle = subtitle,
                startsAtSort = combineSortKey(date, null),
                action = CalendarEventAction.OpenOfficialParticipations,
            )
        }

    fun fromHolidays(env: ClubCalendarHolidaysEnvelope): List<CalendarUiEvent> {
        // The id is prefixed with the lowercased type name, so a public holiday and a school
        // holiday with the same item id or date and name still get different ids. Without an item
        // id, the start date and name form the key.
        fun mapRow(item: CalendarHolidayRowDto, type: CalendarEventType, defaultSubtitle: String): CalendarUiEvent? {
            val start = parseIso(item.startDate) ?: return null
            val end = parseIso(item.endDate) ?: start
            val name = item.name?.trim()?.takeIf { it.isNotBlank() } ?: defaultSubtitle
            return CalendarUiEvent(
                id = "${type.name.lowercase()}-${item.id ?: "${start.format(isoFmt)}-$name"}",
                type = type,
                date = start,
                endDate = end,
                timeLabel = "",
                title = name,
                subtitle = defaultSubtitle,
                startsAtSort = combineSortKey(start, null),
                action = CalendarEventAction.None,
            )
        }
        return env.holidays.mapNotNull { mapRow(it, CalendarEventType.Holiday, "Feiertag") } +
            env.schoolHolidays.mapNotNull { mapRow(it, CalendarEventType.SchoolHoliday, "Schulferien") }
    }

    fun mergeRecurringTrainingSlots(events: List<CalendarUiEvent>): List<CalendarUiEvent> {
        // Trainings sharing a date and time slot are merged; everything else passes through unchanged.
        val others = mutableListOf<CalendarUiEvent>()
        // linkedMapOf keeps the slots in first-seen order, so merged trainings come out in input
        // order.
        val slots = linkedMapOf<String, MutableList<CalendarUiEvent>>()
        for (event in events) {
            // Only trainings with a non-blank time label that normalizes to a non-empty key are
            // grouped. All other events, including untimed trainings, go to others.
            if (event.type == CalendarEventType.Training && event.timeLabel.isNotBlank()) {
                val time = normalizeTrainingTimeKey(event.timeLabel)
                if (time.isNotEmpty()) {
                    slots.getOrPut("${event.date.format(isoFmt)}|$time") { mutableListOf() }.add(event)
                    continue
                }
            }
            others.add(event)
        }
        val mergedTrainings = slots
            .flatMap { (key, group) ->
                if (group.size == 1) {
                    // A slot holding one event is returned unchanged and keeps its original id.
                    return@flatMap listOf(group.first())
                }
                // The earliest-sorting event becomes the base. Its type, date, time label and
                // action carry over to the merged event.
                val sorted = group.sortedBy { it.startsAtSort }
                val base = sorted.first()
                val titles = sorted
                    .map { it.title.trim() }
                    .filter { it.isNotEmpty() }
                    .distinct()
                // Titles that genericTitle flags are dropped when at least one other title
                // remains. If only generic titles exist, all of them are joined; if the join is
                // blank, the base title is used. For example, specific titles "Jugend" and
                // "Herren" become "Jugend · Herren".
                val specific = titles.filter { !genericTitle(it) }
                val title = specific.takeIf { it.isNotEmpty() }?.joinToString(" · ")
                    ?: titles.joinToString(" · ").ifBlank { base.title }
                val hasRecurring = sorted.any { it.isRecurringTraining }
                val restSubtitles = sorted
                    .map { it.subtitle.trim() }
                    .filter { it.isNotEmpty() && it != "Regelmäßige Trainingszeit" }
                    .distinct()
                // If any member is recurring, the recurring-slot label leads the subtitle and the
                // other distinct subtitles follow. For example, a diary tag "Aufschlag" gives
                // "Regelmäßige Trainingszeit · Aufschlag".
                val subtitle = if (hasRecurring) {
                    val head = "Regelmäßige Trainingszeit"
                    if (restSubtitles.isEmpty()) head else "$head · ${restSubtitles.joinToString(" · ")}"
                } else {
                    restSubtitles.joinToString(" · ").ifBlank { base.subtitle }
                }
                listOf(
                    base.copy(
                        id = "training-merged-${key.replace('|', '-')}",
                        title = title,
                        subtitle = subtitle,
                        startsAtSort = sorted.minOf { it.startsAtSort },
                        isRecurringTraining = hasRecurring,
                    ),
                )
            }
        // The result is not sorted. Callers such as eventsForDay and eventsInMonth sort by
        // startsAtSort.
        return others + mergedTrainings
    }

    /**
     * This lists every day from start to end inclusive, capped at 800 days. An end before the
     * start gives an empty list.
     */
    private fun expandCancellationDates(start: LocalDate, end: LocalDate): List<LocalDate> {
        val out = mutableListOf<LocalDate>()
        var d = start
        var guard = 0
        while (!d.isAfter(end) && guard < 800) {
            out.add(d)
            d = d.plusDays(1)
            guard++
        }
        return out
    }

    fun applyTrainingCancellationsToRecurring(events: List<CalendarUiEvent>): List<CalendarUiEvent> {
        // Cancelled days are collected as ISO date strings, and dates are compared in that same
        // format.
        val cancellationDates = events
            .filter { it.type == CalendarEventType.TrainingCancellation }
            .flatMap { c -> expandCancellationDates(c.date, c.endDate) }
            .map { it.format(isoFmt) }
            .toSet()
        // Only recurring trainings are removed on cancelled days. Diary trainings, the
        // cancellation events themselves and every other type pass through.
        return events.filter { e ->
            if (e.type != CalendarEventType.Training || !e.isRecurringTraining) return@filter true
            e.date.format(isoFmt) !in cancellationDates
        }
    }

    fun buildAll(
        displayedYear: Int,
        diary: List<DiaryDate>,
        trainingGroups: List<TrainingGroupDto>,
        cancellations: List<TrainingCancellationDto>,
        tournaments: List<InternalTournamentSummaryDto>,
        matches: List<ScheduleMatchDto>,
        official: List<OfficialParticipationBucketDto>,
        holidays: ClubCalendarHolidaysEnvelope,
    ): List<CalendarUiEvent> {
        val raw = buildList {
            addAll(fromDiaryDates(diary, displayedYear))
            addAll(fromRecurringTraining(trainingGroups, displayedYear))
            addAll(fromCancellations(cancellations))
            addAll(fromTournaments(tournaments))
            addAll(fromMatches(matches))
            addAll(fromOfficialParticipations(official))
            addAll(fromHolidays(holidays))
        }
        // Cancellations are applied before merging. A merged event copies isRecurringTraining from
        // any member, so filtering afterwards would also drop a diary training that had been
        // merged with a cancelled recurring slot.
        return mergeRecurringTrainingSlots(applyTrainingCancellationsToRecurring(raw))
    }

    /**
     * An event matches when the day lies between date and endDate inclusive, so multi-day events
     * appear on each of their days.
     */
    fun eventsForDay(events: List<CalendarUiEvent>, day: LocalDate): List<CalendarUiEvent> =
        events
            .filter { !day.isBefore(it.date) && !day.isAfter(it.endDate) }
            .sortedBy { it.startsAtSort }

    /**
     * This is an overlap test. An event counts when it starts on or before the month's last day
     * and ends on or after its first day, so ranges that cross a month boundary appear in both
     * months.
     */
    fun eventsInMonth(events: List<CalendarUiEvent>, yearMonth: YearMonth): List<CalendarUiEvent> {
        val start = yearMonth.atDay(1)
        val end = yearMonth.atEndOfMonth()
        return events
            .filter { !it.date.isAfter(end) && !it.endDate.isBefore(start) }
            .sortedBy { it.startsAtSort }
    }

    fun monthGridStart(yearMonth: YearMonth): LocalDate {
        val first = yearMonth.atDay(1)
        val jsDow = jsWeekday(first)
        // The grid starts on the day jsWeekday reports as 1. A first day of 1 needs offset 0, and
        // a first day of 0 goes back 6 days; for example, jsDow 4 gives (4 + 6) % 7 = 3 days back.
        val offset = (jsDow + 6) % 7
        return first.minusDays(offset.toLong())
    }

    /**
     * The 42 consecutive days fill six rows of seven, which is enough for any month however its
     * first day is placed.
     */
    fun monthGridCells(gridStart: LocalDate): List<LocalDate> =
        (0 until 42).map { gridStart.plusDays(it.toLong()) }

}
