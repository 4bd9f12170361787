package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.Member
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.util.Locale

/** Season start year from today's date; a season starts in August. */
fun getSeasonStartYearFromDateToday(zone: ZoneId = ZoneId.systemDefault()): Int {
    val now = LocalDate.now(zone)
    // August already belongs to the new season: 2024-08-01 gives 2024, 2024-07-31 gives 2023.
    return if (now.monthValue >= 8) now.year else now.year - 1
}

fun formatSeasonSlash(seasonStartYear: Int): String {
    val a = seasonStartYear
    val b = seasonStartYear + 1
    // Example: 2024 gives "2024/25".
    return "$a/${b.toString().takeLast(2)}"
}

/**
 * Stichtag: 1. Januar, (K−1) Jahre vor dem Saisonstartjahr. K=1 → saisonstartYear, K=2 → saisonstart-1, …
 */
fun getStichtagDate(seasonStartYear: Int, classNum: Int): LocalDate {
    // Example: season 2024, class 13 gives 2012-01-01.
    val y = seasonStartYear - (classNum - 1)
    return LocalDate.of(y, 1, 1)
}

/** Geburtsdatum aus ISO-Text (`yyyy-mm-dd…`). */
fun memberBirthLocalDate(member: Member): LocalDate? {
    // Only the date part is parsed. A missing or unparseable value yields null.
    val raw = member.birthDate?.trim()?.take(10) ?: return null
    return runCatching { LocalDate.parse(raw) }.getOrNull()
}

fun isFemaleGenderMember(member: Member): Boolean =
    member.gender?.trim()?.lowercase(Locale.ROOT) == "female"

/**
 * Ganzjähriges Alter am angegebenen Datum (standardmäßig heute).
 */
fun memberAgeYears(member: Member, today: LocalDate = LocalDate.now()): Int? {
    val b = memberBirthLocalDate(member) ?: return null
    return Period.between(b, today).years
}

/**
 * Exklusive TT-Altersklasse nach den Stichtagen der Saison: »adult« | J9 | J11 | J13 | J15 | J19.
 */
fun getExclusiveJugendClass(member: Member, seasonStartYear: Int): String? {
    val birth = memberBirthLocalDate(member) ?: return null
    val t = birth.toEpochDay()

    fun epochAt(classNum: Int): Long = getStichtagDate(seasonStartYear, classNum).toEpochDay()
    val e9 = epochAt(9)
    val e11 = epochAt(11)
    val e13 = epochAt(13)
    val e15 = epochAt(15)
    val e19 = epochAt(19)

    // Higher classes have earlier cutoffs, so the youngest matching class wins. A birthday on the
    // cutoff belongs to that class. For season 2024, 2016-01-01 gives J9 and 2015-12-31 gives J11.
    return when {
        t >= e9 -> "J9"
        t >= e11 && t < e9 -> "J11"
        t >= e13 && t < e11 -> "J13"
        t >= e15 && t < e13 -> "J15"
        t >= e19 && t < e15 -> "J19"
        t < e19 -> "adult"
        else -> "adult"
    }
}

/** Altersklassen-Filter: `""`, »range«, »adult«, J9…J19, M9…M19; unbekannte Schlüssel passen immer. */
fun memberMatchesTtAgeClass(
    member: Member,
    filterKey: String,
    seasonStartYear: Int,
): Boolean {
    if (filterKey.isEmpty() || filterKey == "range") return true
    // Without a readable birth date, only "" and "range" match.
    val jClass = getExclusiveJugendClass(member, seasonStartYear) ?: return false

    return when {
        filterKey == "adult" -> jClass == "adult"
        filterKey.startsWith("J") -> jClass == filterKey
        // M keys are the female-only form of the J class, e.g. M13 needs J13.
        filterKey.startsWith("M") -> isFemaleGenderMember(member) && jClass == "J" + filterKey.substring(1)
        else -> true
    }
}
