/*
 * Turns training-statistics models into filtered lists, summary figures, grouped rows, sorted
 * member lists and a CSV export, working only on the lists passed in plus today's date for ages.
 * Selectors arrive as strings: "all" turns a filter off, and any other value is compared as text
 * against an id or a weekday index. The filters compose. The weekday filter's result feeds the day
 * filter, the participant-id set narrows the members, and the filtered lists feed the
 * aggregations. Dates are read leniently from their first ten characters, and unparsable dates are
 * skipped, shown as "-" or counted as Sunday, depending on the function.
 */
package de.elronex.tt_tagebuch.app.stats

import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsDay
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMember
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMemberDistribution
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMonthlyTrend
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsWeekdayBucket
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale

/** Abgeleitete Werte für die Trainingsstatistik. */
object TrainingStatsDerived {

    /** Indexed like jsWeekdayIndex: 0 = Sonntag … 6 = Samstag. */
    private val weekdayDe = listOf("Sonntag", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag")

    /**
     * Keeps only the first ten characters, so an ISO date-time string yields just its date part;
     * null, blank or unparsable input gives null instead of throwing.
     */
    fun parseLocalDate(dateStr: String?): LocalDate? {
        if (dateStr.isNullOrBlank()) return null
        val prefix = dateStr.trim().take(10)
        return runCatching { LocalDate.parse(prefix) }.getOrNull()
    }

    /** 0 = Sonntag … 6 = Samstag (wie `Date.getDay()` in JS). */
    fun jsWeekdayIndex(dateStr: String): Int {
        // An unparsable date falls back to index 0, so the callers here treat it as Sunday.
        val ld = parseLocalDate(dateStr) ?: return 0
        // Explicit mapping is needed because java.time numbers Monday as 1 through Sunday as 7,
        // while this index puts Sunday first.
        return when (ld.dayOfWeek) {
            DayOfWeek.SUNDAY -> 0
            DayOfWeek.MONDAY -> 1
            DayOfWeek.TUESDAY -> 2
            DayOfWeek.WEDNESDAY -> 3
            DayOfWeek.THURSDAY -> 4
            DayOfWeek.FRIDAY -> 5
            DayOfWeek.SATURDAY -> 6
        }
    }

    fun formatDateGerman(dateStr: String?): String {
        // Pads day and month to two digits and joins them with dots, so day 5 of month 3 gives
        // 05.03 followed by the year; null or unparsable input gives "-".
        val ld = parseLocalDate(dateStr) ?: return "-"
        return "%02d.%02d.%d".format(Locale.GERMAN, ld.dayOfMonth, ld.monthValue, ld.year)
    }

    fun weekdayGerman(dateStr: String): String {
        val idx = jsWeekdayIndex(dateStr)
        // The fallback is not reached, since jsWeekdayIndex only returns 0 to 6.
        return weekdayDe.getOrElse(idx) { "" }
    }

    fun ageFromBirthDate(birthDate: String?): Int? {
        val bd = parseLocalDate(birthDate) ?: return null
        // Reads the system clock in the default time zone, so the result depends on the current
        // date.
        val now = LocalDate.now()
        var age = now.year - bd.year
        // Subtracts one when this year's birthday has not come yet; for example, born on month 6
        // day 10 and today month 6 day 9 gives the year difference minus one.
        if (now.monthValue < bd.monthValue ||
            (now.monthValue == bd.monthValue && now.dayOfMonth < bd.dayOfMonth)
        ) {
            age--
        }
        return age
    }

    fun trainingDaysByWeekday(trainingDays: List<TrainingStatsDay>, selectedWeekday: String): List<TrainingStatsDay> {
        // A value that is neither "all" nor an integer also leaves the list unfiltered; an integer
        // is matched against the Sunday-first index.
        if (selectedWeekday == "all") return trainingDays
        val w = selectedWeekday.toIntOrNull() ?: return trainingDays
        return trainingDays.filter { jsWeekdayIndex(it.date) == w }
    }

    /** `null` = kein Filter (alle Teilnehmer). Leere Menge = Datum gewählt, aber keine Teilnehmer → keine Mitglieder. */
    fun trainingDayParticipantIds(allTrainingDays: List<TrainingStatsDay>, trainingDayId: String): Set<Int>? {
        // Null and empty mean different things to filteredMembers: null skips participant
        // filtering, while an unknown day id yields an empty set that removes every member.
        if (trainingDayId == "all") return null
        val day = allTrainingDays.find { it.id.toString() == trainingDayId } ?: return emptySet()
        return day.participants.map { it.id }.toSet()
    }

    fun filteredMembers(
        members: List<TrainingStatsMember>,
        selectedTrainingGroup: String,
        participantIds: Set<Int>?,
    ): List<TrainingStatsMember> {
        var m = members
        // Both filters apply together, so a member must be in the chosen group and, when a set is
        // given, among that day's participants.
        if (selectedTrainingGroup != "all") {
            m = m.filter { member ->
                member.trainingGroups.any { it.id.toString() == selectedTrainingGroup }
            }
        }
        if (participantIds != null) {
            m = m.filter { participantIds.contains(it.id) }
        }
        return m
    }

    fun filteredTrainingDays(daysByWeekday: List<TrainingStatsDay>, selectedTrainingDay: String): List<TrainingStatsDay> {
        // Ids are compared as strings because the selector arrives as text.
        if (selectedTrainingDay == "all") return daysByWeekday
        return daysByWeekday.filter { it.id.toString() == selectedTrainingDay }
    }

    fun filteredOverview(
        filteredTrainingDays: List<TrainingStatsDay>,
        filteredMembers: List<TrainingStatsMember>,
    ): FilteredOverview {
        // Sums participant counts over the days; the average divides by the day count and is 0.0
        // for an empty list.
        val totalParticipants = filteredTrainingDays.sumOf { it.participantCount }
        val averageParticipants = if (filteredTrainingDays.isNotEmpty()) {
            totalParticipants.toDouble() / filteredTrainingDays.size
        } else {
            0.0
        }
        // The rate divides participations by possible slots, days times members; for example, 30
        // participations over 4 days with 10 members gives 30/40*100 = 75.0.
        val denom = filteredMembers.size
        val attendanceRate = if (denom > 0 && filteredTrainingDays.isNotEmpty()) {
            (totalParticipants.toDouble() / (filteredTrainingDays.size * denom)) * 100.0
        } else {
            0.0
        }
        // On ties the earliest day in list order wins; an empty list gives null.
        val bestTrainingDay = filteredTrainingDays.maxByOrNull { it.participantCount }
        return FilteredOverview(totalParticipants, averageParticipants, attendanceRate, bestTrainingDay)
    }

    fun filteredMonthlyTrend(filteredTrainingDays: List<TrainingStatsDay>): List<TrainingStatsMonthlyTrend> {
        // Insertion-ordered map keyed by year and padded month, so month 3 gives key year-03 and
        // label 03.year; days with unparsable dates are skipped.
        val map = linkedMapOf<String, MonthlyTrendAcc>()
        for (day in filteredTrainingDays) {
            val ld = parseLocalDate(day.date) ?: continue
            val key = "${ld.year}-${ld.monthValue.toString().padStart(2, '0')}"
            val label = "${ld.monthValue.toString().padStart(2, '0')}.${ld.year}"
            val acc = map.getOrPut(key) { MonthlyTrendAcc(label, 0, 0) }
            acc.trainingCount++
            acc.participantCount += day.participantCount
        }
        // Sorting the string keys yields calendar order because the month part is always two
        // digits.
        return map.entries
            .sortedBy { it.key }
            .map { (key, acc) ->
                TrainingStatsMonthlyTrend(
                    key = key,
                    label = acc.label,
                    trainingCount = acc.trainingCount,
                    participantCount = acc.participantCount,
                    averageParticipants = if (acc.trainingCount > 0) {
                        acc.participantCount.toDouble() / acc.trainingCount
                    } else {
                        0.0
                    },
                )
            }
    }

    fun filteredWeekdayStats(filteredTrainingDays: List<TrainingStatsDay>): List<TrainingStatsWeekdayBucket> {
        // Each array holds the day count at index 0 and the summed participants at index 1 for one
        // weekday; weekdays without days get no bucket.
        val acc = linkedMapOf<Int, IntArray>()
        for (day in filteredTrainingDays) {
            val idx = jsWeekdayIndex(day.date)
            val a = acc.getOrPut(idx) { intArrayOf(0, 0) }
            a[0]++
            a[1] += day.participantCount
        }
        // Sorted by index, so Sunday comes first and Saturday last.
        return acc.entries
            .sortedBy { it.key }
            .map { (k, v) ->
                TrainingStatsWeekdayBucket(
                    weekday = weekdayDe[k],
                    weekdayIndex = k,
                    trainingCount = v[0],
                    participantCount = v[1],
                    averageParticipants = if (v[0] > 0) v[1].toDouble() / v[0] else 0.0,
                )
            }
    }

    fun filteredMemberDistribution(members: List<TrainingStatsMember>): TrainingStatsMemberDistribution {
        // Rate bands are: at least 0.75 is highly active, 0.4 up to below 0.75 is regular, and
        // above 0 but below 0.4 is occasional; inactive instead counts members with zero
        // participations.
        return TrainingStatsMemberDistribution(
            highlyActive = members.count { it.participationRate12Months >= 0.75 },
            regular = members.count { it.participationRate12Months >= 0.4 && it.participationRate12Months < 0.75 },
            occasional = members.count { it.participationRate12Months > 0.0 && it.participationRate12Months < 0.4 },
            inactive = members.count { it.participation12Months == 0 },
        )
    }

    fun groupPerformance(filteredMembers: List<TrainingStatsMember>): List<GroupPerformanceRow> {
        // Members without groups share one bucket, while a member in several groups is counted
        // once in each, so row member counts can add up to more than the member total.
        val groups = linkedMapOf<String, GroupAgg>()
        for (member in filteredMembers) {
            val memberGroups = member.trainingGroups
            if (memberGroups.isEmpty()) {
                val e = groups.getOrPut("ohne-gruppe") { GroupAgg("Ohne Trainingsgruppe") }
                e.memberCount++
                e.totalParticipations12Months += member.participation12Months
                e.participationRateSum += member.participationRate12Months
                continue
            }
            for (g in memberGroups) {
                val key = g.id.toString()
                val e = groups.getOrPut(key) { GroupAgg(g.name) }
                e.memberCount++
                e.totalParticipations12Months += member.participation12Months
                e.participationRateSum += member.participationRate12Months
            }
        }
        // Averages are taken per member, and the rate sum is turned into a percentage, so rates
        // 0.5 and 0.9 give 70.0; rows are ordered by average participations, highest first, with
        // ties in first-seen order.
        return groups.values
            .map { agg ->
                GroupPerformanceRow(
                    groupName = agg.name,
                    memberCount = agg.memberCount,
                    averageParticipations12Months = if (agg.memberCount > 0) {
                        agg.totalParticipations12Months.toDouble() / agg.memberCount
                    } else {
                        0.0
                    },
                    averageAttendanceRate = if (agg.memberCount > 0) {
                        (agg.participationRateSum / agg.memberCount) * 100.0
                    } else {
                        0.0
                    },
                )
            }
            .sortedByDescending { it.averageParticipations12Months }
    }

    fun ageGroupStats(filteredMembers: List<TrainingStatsMember>): List<AgeGroupStatRow> {
        // The buckets are built fresh on each call because counting mutates them; their ranges
        // cover every integer age, so each known age fits exactly one bucket.
        val buckets = listOf(
            AgeGroupBucket("U7") { it != null && it <= 6 },
            AgeGroupBucket("U9") { it != null && it in 7..8 },
            AgeGroupBucket("U11") { it != null && it in 9..10 },
            AgeGroupBucket("U13") { it != null && it in 11..12 },
            AgeGroupBucket("U15") { it != null && it in 13..14 },
            AgeGroupBucket("U19") { it != null && it in 15..18 },
            AgeGroupBucket("Erwachsene") { it != null && it >= 19 },
        )
        for (member in filteredMembers) {
            // A member without a parsable birth date gets a null age, matches no bucket and is
            // left out of every row.
            val age = ageFromBirthDate(member.birthDate)
            val bucket = buckets.firstOrNull { it.match(age) }
            if (bucket != null) {
                bucket.memberCount++
                bucket.totalP12 += member.participation12Months
            }
        }
        // All seven buckets are returned, including empty ones with an average of 0.0.
        return buckets.map { bucket ->
            AgeGroupStatRow(
                label = bucket.label,
                memberCount = bucket.memberCount,
                averageParticipations12Months = if (bucket.memberCount > 0) {
                    bucket.totalP12.toDouble() / bucket.memberCount
                } else {
                    0.0
                },
            )
        }
    }

    fun trainingGroupOptions(members: List<TrainingStatsMember>): List<Pair<String, String>> {
        // The first name seen for a group id is kept, and the id-to-name pairs are then ordered by
        // lowercase name.
        val map = linkedMapOf<String, String>()
        for (m in members) {
            for (g in m.trainingGroups) {
                map.putIfAbsent(g.id.toString(), g.name)
            }
        }
        return map.entries
            .map { (id, name) -> id to name }
            .sortedBy { it.second.lowercase(Locale.GERMAN) }
    }

    fun sortedMembers(
        members: List<TrainingStatsMember>,
        sortField: String,
        sortDirectionAsc: Boolean,
    ): List<TrainingStatsMember> {
        // An unrecognised sort field returns the list in its given order.
        return when (sortField) {
            "lastTrainingTs" -> numericSort(members, sortDirectionAsc) { it.lastTrainingTs }
            "participationTotal" -> numericSort(members, sortDirectionAsc) { it.participationTotal }
            "name" -> {
                // Compares lowercase full names by character code rather than locale collation;
                // descending order negates the result.
                members.sortedWith(
                    Comparator { a, b ->
                        val na = ("${a.firstName} ${a.lastName}").lowercase(Locale.GERMAN)
                        val nb = ("${b.firstName} ${b.lastName}").lowercase(Locale.GERMAN)
                        val c = na.compareTo(nb)
                        if (sortDirectionAsc) c else -c
                    },
                )
            }
            "participation3Months" -> numericSort(members, sortDirectionAsc) { it.participation3Months }
            "participation12Months" -> numericSort(members, sortDirectionAsc) { it.participation12Months }
            else -> members
        }
    }

    private fun numericSort(
        members: List<TrainingStatsMember>,
        asc: Boolean,
        selector: (TrainingStatsMember) -> Number,
    ): List<TrainingStatsMember> {
        // Values are compared as doubles so every numeric selector type shares one comparison;
        // both sort calls are stable, so equal values keep their input order.
        return if (asc) {
            members.sortedBy { selector(it).toDouble() }
        } else {
            members.sortedByDescending { selector(it).toDouble() }
        }
    }

    private fun escapeCsvField(s: String): String {
        // Quotes a field only when it contains the separator, a quote or a line break, doubling
        // inner quotes, so a"b becomes "a""b".
        val needs = s.any { it == ';' || it == '"' || it == '\n' || it == '\r' }
        if (!needs) return s
        return "\"" + s.replace("\"", "\"\"") + "\""
    }

    fun buildMembersCsv(members: List<TrainingStatsMember>): String {
        // Columns are joined with semicolons because the German-formatted rate contains a comma,
        // which a comma separator would split.
        val header = listOf(
            "Vorname",
            "Nachname",
            "TTR",
            "QTTR",
            "Geburtsdatum",
            "Teilnahmen 12M",
            "Teilnahmen 3M",
            "Teilnahmen gesamt",
            "Quote 12M",
            "Letztes Training",
            "Trainingsgruppen",
        ).joinToString(";")
        val lines = members.map { member ->
            val s = member.trainingGroups.joinToString(", ") { it.name }
            // Null ratings become empty cells, and dates use the German format with "-" replaced
            // by an empty cell; the rate is written with four decimals and a comma, so 0.5 becomes
            // 0,5000.
            listOf(
                escapeCsvField(member.firstName),
                escapeCsvField(member.lastName),
                member.ttr?.toString() ?: "",
                member.qttr?.toString() ?: "",
                formatDateGerman(member.birthDate).takeIf { it != "-" } ?: "",
                member.participation12Months.toString(),
                member.participation3Months.toString(),
                member.participationTotal.toString(),
                "%.4f".format(Locale.GERMAN, member.participationRate12Months),
                formatDateGerman(member.lastTraining).takeIf { it != "-" } ?: "",
                escapeCsvField(s),
            ).joinToString(";")
        }
        // Rows are separated by newline characters with no trailing line break, and an empty
        // member list yields just the header.
        return (listOf(header) + lines).joinToString("\n")
    }
}
