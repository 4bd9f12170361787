package de.elronex.tt_tagebuch.app.calendar

import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** yyyy-MM-dd, used for event ids and slot keys. */
internal val isoFmt: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

private val timeRegex = Regex("(\\d{1,2}):(\\d{2})")

/** Reads the yyyy-MM-dd part of a date or timestamp; null, blank or unparsable input gives null. */
internal fun parseIso(s: String?): LocalDate? = TrainingStatsDerived.parseLocalDate(s)

/** Reads a leading d.M.yyyy date; anything else, or an impossible date, gives null. */
internal fun parseDmy(s: String?): LocalDate? {
    val m = Regex("^\\s*(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4})").find(s ?: return null) ?: return null
    val (d, mo, y) = m.destructured
    return runCatching { LocalDate.of(y.toInt(), mo.toInt(), d.toInt()) }.getOrNull()
}

private fun parseTime(s: String?): LocalTime? {
    val m = timeRegex.find(s ?: return null) ?: return null
    return runCatching { LocalTime.of(m.groupValues[1].toInt(), m.groupValues[2].toInt()) }.getOrNull()
}

/** 0 = Sunday … 6 = Saturday, like JS `Date.getDay()` and TrainingStatsDerived.jsWeekdayIndex. */
internal fun jsWeekday(date: LocalDate): Int = date.dayOfWeek.value % 7

/** "18:00:00" becomes "18:00"; null or blank gives "", other text is returned trimmed. */
internal fun formatTime(s: String?): String {
    val t = parseTime(s) ?: return s?.trim().orEmpty()
    return "%02d:%02d".format(t.hour, t.minute)
}

/** "18:00 – 20:00", or only the side that is present, or "" when neither is. */
internal fun formatTimeRange(start: String?, end: String?): String {
    val s = formatTime(start)
    val e = formatTime(end)
    return when {
        s.isNotEmpty() && e.isNotEmpty() -> "$s – $e"
        else -> s.ifEmpty { e }
    }
}

/**
 * Epoch milliseconds of the date at the given time in the default zone. A missing or unparsable
 * time counts as midnight, so all-day events sort first within their day.
 */
internal fun combineSortKey(date: LocalDate, time: String?): Long =
    date.atTime(parseTime(time) ?: LocalTime.MIDNIGHT)
        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * All times in a label as zero-padded HH:mm joined by "-", so "18:00 – 20:00" and
 * "18:00:00-20:00:00" give the same key. A label without a time gives "".
 */
internal fun normalizeTrainingTimeKey(label: String): String =
    timeRegex.findAll(label).joinToString("-") { m ->
        "%02d:%s".format(m.groupValues[1].toInt(), m.groupValues[2])
    }

/** The default "Training" title, which says nothing about the group. */
internal fun genericTitle(title: String): Boolean = title.trim().equals("Training", ignoreCase = true)
