/*
 * Calls CalendarAggregator and TrainingStatsDerived directly with hand-built DTOs, so calendar
 * merging and the statistics arithmetic are checked without UI or server. The member and day
 * helpers at the end fill only what these rules read: id, 12-month rate and count, groups, a day's
 * date, its participant count and its participant ids.
 */
package de.elronex.tt_tagebuch.stats

import de.elronex.tt_tagebuch.app.calendar.CalendarAggregator
import de.elronex.tt_tagebuch.app.calendar.CalendarEventType
import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import de.elronex.tt_tagebuch.shared.api.models.ClubCalendarHolidaysEnvelope
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationEntryDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsDay
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMember
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsParticipant
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsTrainingGroup
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate

/** The rules the statistics and the calendar rest on. */
class StatsRulesTest {
    /**
     * These two groups are shared between members, so group performance can count one member in
     * both.
     */
    private val jugend = TrainingStatsTrainingGroup(1, "Jugend")
    private val herren = TrainingStatsTrainingGroup(2, "Herren")

    @Test
    fun calendarKeepsDiaryTrainingsOnCancelledDaysAndReadsGermanDates() {
        // 2026-10-06 is a Tuesday (jsWeekday 2): weekly slot, cancelled 13th–20th.
        val group = TrainingGroupDto(id = 1, name = "Jugend", trainingTimes = listOf(TrainingTimeDto(id = 5, weekday = 2, startTime = "18:00")))
        // The first diary training lies inside the cancellation at the slot's own time, and the
        // second is a year before displayedYear. The first official bucket uses the dd.MM.yyyy
        // form and has two entries. The second bucket has none and yields no event on the 12th.
        val events = CalendarAggregator.buildAll(
            displayedYear = 2026,
            diary = listOf(DiaryDate(1, 1, "2026-10-13", "18:00"), DiaryDate(2, 1, "2025-10-14", "18:00")),
            trainingGroups = listOf(group),
            cancellations = listOf(TrainingCancellationDto(id = 9, startDate = "2026-10-13", endDate = "2026-10-20")),
            tournaments = emptyList(),
            matches = emptyList(),
            official = listOf(
                OfficialParticipationBucketDto(tournamentId = "7", title = "Rangliste", startDate = "11.10.2026", entries = listOf(OfficialParticipationEntryDto(), OfficialParticipationEntryDto())),
                OfficialParticipationBucketDto(tournamentId = "8", title = "Leer", startDate = "2026-10-12"),
            ),
            holidays = ClubCalendarHolidaysEnvelope(),
        )
        val oct = events.filter { it.date.monthValue == 10 && it.date.year == 2026 }.sortedBy { it.startsAtSort }
        // Weekly slots on the 13th and 20th are gone; the diary training at the slot's time on the 13th stays (cancel before merging); 2025 is not shown.
        assertEquals(listOf("06", "11", "13", "13", "27"), oct.map { "%02d".format(it.date.dayOfMonth) })
        // Sorted by startsAtSort, the cancellation comes before the diary training on the 13th.
        assertEquals(listOf(false, true), oct.filter { it.date.dayOfMonth == 13 }.map { it.type == CalendarEventType.Training })
        assertEquals("2 Starts", oct.single { it.type == CalendarEventType.OfficialTournament }.subtitle)
        // The cancellation is listed once, on its start day, yet eventsForDay finds it on the
        // 20th, so the day lookup covers its whole range.
        assertEquals(listOf("training-cancellation-9"), CalendarAggregator.eventsForDay(events, LocalDate.of(2026, 10, 20)).map { it.id })
    }

    @Test
    fun statisticsFiltersNarrowDaysAndMembersTogether() {
        val anna = member(1, 0.75, 9, listOf(jugend, herren))
        val ben = member(2, 0.4, 5, listOf(herren))
        val carla = member(3, 0.39, 4, emptyList())
        val dora = member(4, 0.0, 0, emptyList())
        val days = listOf(day(10, "2026-11-02", 10, anna, ben), day(11, "2026-11-03", 12, anna), day(12, "2026-11-09", 8, ben))
        // Monday only (jsWeekday 1): the 2nd and the 9th.
        val mondays = TrainingStatsDerived.trainingDaysByWeekday(days, "1")
        assertEquals(listOf(10, 12), mondays.map { it.id })
        // A picked day narrows the members to its participants; an unknown day leaves nobody, not everybody.
        assertEquals(listOf(2), TrainingStatsDerived.filteredMembers(listOf(anna, ben, carla), "all", TrainingStatsDerived.trainingDayParticipantIds(days, "12")).map { it.id })
        assertEquals(emptyList<Int>(), TrainingStatsDerived.filteredMembers(listOf(anna, ben), "all", TrainingStatsDerived.trainingDayParticipantIds(days, "99")).map { it.id })
        // Group id "2" keeps both members of Herren, and null means no day filter.
        assertEquals(listOf(1, 2), TrainingStatsDerived.filteredMembers(listOf(anna, ben, carla), "2", null).map { it.id })

        val overview = TrainingStatsDerived.filteredOverview(days, List(20) { member(100 + it, 0.0, 0, emptyList()) })
        // The overview uses each day's count, not its participant list. 10 + 12 + 8 = 30
        // attendances over 20 members times 3 days = 60 places, which is 50 %.
        assertEquals(50.0, overview.attendanceRate, 1e-9)
        // Day 11 has the highest count, 12.
        assertEquals(11, overview.bestTrainingDay!!.id)
        assertNull(TrainingStatsDerived.filteredOverview(emptyList(), listOf(anna)).bestTrainingDay)

        // The rates 0.75, 0.4, 0.39 and 0.0 land in four different buckets, so the boundary
        // between regular and occasional lies between 0.39 and 0.4.
        val dist = TrainingStatsDerived.filteredMemberDistribution(listOf(anna, ben, carla, dora))
        // In the group check after this line, Jugend has one member with 9 and 75 %. Herren has (9
        // + 5) / 2 = 7.0 and (75 + 40) / 2 = 57.5. The members without a group have (4 + 0) / 2 =
        // 2.0 and (39 + 0) / 2 = 19.5. Locale.ROOT keeps the decimal point whatever the default
        // locale is.
        assertEquals(listOf(1, 1, 1, 1), listOf(dist.highlyActive, dist.regular, dist.occasional, dist.inactive))
        // A member of two groups counts in both; members without a group are pooled; best average first.
        assertEquals(
            listOf("Jugend: 1 9.0 75.0", "Herren: 2 7.0 57.5", "Ohne Trainingsgruppe: 2 2.0 19.5"),
            TrainingStatsDerived.groupPerformance(listOf(anna, ben, carla, dora))
                .map { "${it.groupName}: ${it.memberCount} ${it.averageParticipations12Months} ${"%.1f".format(java.util.Locale.ROOT, it.averageAttendanceRate)}" },
        )
    }

    @Test
    fun ageGroupsCountBirthdaysOnlyOnceReachedAndCsvQuotesItsSeparator() {
        val today = LocalDate.now()
        // A birthday tomorrow still counts as age ten, while eleven today counts as eleven.
        val turnsElevenTomorrow = member(1, 0.5, 6, emptyList()).copy(birthDate = today.minusYears(11).plusDays(1).toString())
        val elevenToday = member(2, 0.5, 2, emptyList()).copy(birthDate = today.minusYears(11).toString())
        val rows = TrainingStatsDerived.ageGroupStats(listOf(turnsElevenTomorrow, elevenToday, member(3, 0.0, 0, emptyList())))
        // The first member lands in U11 and the second in U13. The member without a birth date
        // adds to no group that has members.
        assertEquals(listOf("U11" to 1, "U13" to 1), rows.filter { it.memberCount > 0 }.map { it.label to it.memberCount })

        val csv = TrainingStatsDerived.buildMembersCsv(listOf(
            member(4, 0.5, 6, listOf(jugend, TrainingStatsTrainingGroup(3, "A;B"))).copy(firstName = "Eva \"Evi\"", lastName = "Ei;s", lastTraining = "2026-11-03T18:00:00Z"),
        )).lines()
        // Fields holding a quote or ";" are quoted, with inner quotes doubled, and the groups are
        // joined by ", " and quoted for their ";". The 3-month and total counts are 0 because the
        // helper does not set them. The rate 0.5 becomes 0,5000, and the timestamp becomes its day
        // in dd.MM.yyyy.
        assertEquals("\"Eva \"\"Evi\"\"\";\"Ei;s\";;;;6;0;0;0,5000;03.11.2026;\"Jugend, A;B\"", csv[1])
    }

    private fun member(id: Int, rate: Double, p12: Int, groups: List<TrainingStatsTrainingGroup>) =
        TrainingStatsMember(id = id, firstName = "M$id", participation12Months = p12, participationRate12Months = rate, trainingGroups = groups)

    /**
     * The count is passed separately from the participants, and filteredOverview reads the count.
     */
    private fun day(id: Int, date: String, count: Int, vararg members: TrainingStatsMember) =
        TrainingStatsDay(id, date, count, members.map { TrainingStatsParticipant(it.id) })
}
