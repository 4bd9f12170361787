/*
 * Decides which club members may enter a parsed official tournament competition and returns them
 * sorted by name. eligibleActiveMembers keeps active members and passes each to
 * isEligibleForCompetition, which applies a gender rule read from the competition's age-class and
 * open-to text, then the age check. The age check tries, in order, a birth-year rule from the
 * performance class, a cutoff date, and an age limit compared with the member's age on the
 * competition's reference date. All dates go through parseDateFlexible. The only shared state is
 * the collator.
 */
package de.elronex.tt_tagebuch.app.util

import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedCompetitionDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedTournamentEnvelopeDto
import java.text.Collator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

object OfficialTournamentEligibility {
    /**
     * With exclusive set, the age must be strictly below limit; otherwise it may equal it.
     */
    data class AgeLimit(val limit: Int, val exclusive: Boolean)

    /**
     * exact demands that birth year; minYear accepts that year or any later one.
     */
    data class BirthYearRule(val exact: Int? = null, val minYear: Int? = null)

    /**
     * PRIMARY strength ignores case and accent differences when sorting names.
     */
    private val collator = Collator.getInstance(Locale.GERMAN).apply {
        strength = Collator.PRIMARY
    }

    /**
     * Orders by first name and uses the last name only to break ties.
     */
    fun compareMembers(a: Member, b: Member): Int {
        val byFirst = collator.compare(a.firstName, b.firstName)
        if (byFirst != 0) return byFirst
        return collator.compare(a.lastName, b.lastName)
    }

    fun eligibleActiveMembers(
        parsed: OfficialParsedTournamentEnvelopeDto?,
        competition: OfficialParsedCompetitionDto,
        members: List<Member>
    ): List<Member> =
        members
            .filter { it.active }
            .filter { isEligibleForCompetition(it, competition, parsed) }
            .sortedWith { a, b -> compareMembers(a, b) }

    fun isEligibleForCompetition(
        member: Member,
        c: OfficialParsedCompetitionDto,
        parsed: OfficialParsedTournamentEnvelopeDto?
    ): Boolean {
        val rule = getGenderRule(c)
        // A missing gender becomes "unknown", which fails either gender restriction but passes
        // "both".
        val g = (member.gender ?: "unknown").lowercase(Locale.ROOT)
        if (rule == "female" && g != "female") return false
        if (rule == "male" && g != "male") return false
        if (!isEligibleByAge(member, c, parsed)) return false
        return true
    }

    private fun getGenderRule(c: OfficialParsedCompetitionDto): String {
        val ageClass = c.ageClassCompetition ?: c.altersklasseWettbewerb ?: ""
        val openTo = c.openTo ?: c.offenFuer ?: ""
        val txt = "$ageClass $openTo".lowercase(Locale.ROOT)
        // The female markers are tested first, so text carrying both female and male markers
        // counts as female.
        if (txt.contains(Regex("(mädchen|weiblich|\\bw\\b)"))) return "female"
        if (txt.contains(Regex("(jungen|männlich|\\bm\\b)"))) return "male"
        if (txt.contains("jugend")) return "both"
        return "both"
    }

    private fun isEligibleByAge(
        member: Member,
        c: OfficialParsedCompetitionDto,
        parsed: OfficialParsedTournamentEnvelopeDto?
    ): Boolean {
        // A member without a parseable birth date is never eligible.
        val bd = parseDateFlexible(member.birthDate ?: "") ?: return false
        val birthYearRule = getBirthYearFromPerformanceClass(c)
        // A birth-year rule decides alone: cutoff and age limit are skipped. Example: "Jahrgang
        // 2010 und jünger" gives minYear 2010, so 2011 passes and 2009 fails.
        if (birthYearRule != null) {
            val memberYear = bd[Calendar.YEAR]
            if (birthYearRule.exact != null) return memberYear == birthYearRule.exact
            if (birthYearRule.minYear != null) return memberYear >= birthYearRule.minYear
        }
        val cutoff = getCutoffDate(c)
        // Members born on or before the cutoff date are not eligible
        if (cutoff != null && bd.timeInMillis <= cutoff.timeInMillis) return false
        val ageClass = c.ageClassCompetition ?: c.altersklasseWettbewerb ?: ""
        // Text with no age limit means eligible, but a limit without any reference date means not
        // eligible.
        val ageLimit = getAgeLimitFromText(ageClass) ?: return true
        val ref = getReferenceDate(c, parsed) ?: return false
        val age = calculateAgeOnDate(bd, ref)
        // Example: U15 rejects a 15-year-old, while "Jugend 18" still admits an 18-year-old.
        return if (ageLimit.exclusive) age < ageLimit.limit else age <= ageLimit.limit
    }

    private fun getAgeLimitFromText(text: String): AgeLimit? {
        if (text.isBlank()) return null
        // The first pattern that matches wins: "Jugend/Mädchen N" is inclusive, while "U N" and
        // "AK N" are exclusive.
        Regex("(?:jugend|mädchen|maedchen)\\s+(\\d{1,2})\\b", RegexOption.IGNORE_CASE).find(text)?.let {
            return AgeLimit(it.groupValues[1].toInt(), false)
        }
        Regex("\\bU\\s*(\\d{1,2})\\b", RegexOption.IGNORE_CASE).find(text)?.let {
            return AgeLimit(it.groupValues[1].toInt(), true)
        }
        // An AK number written in parentheses, such as "(AK 13)", yields no limit at all.
        Regex("\\bAK\\s*(\\d{1,2})\\b", RegexOption.IGNORE_CASE).find(text)?.let { m ->
            if (Regex("\\(\\s*AK\\s*\\d+\\s*\\)", RegexOption.IGNORE_CASE).containsMatchIn(text)) return null
            return AgeLimit(m.groupValues[1].toInt(), true)
        }
        return null
    }

    private fun getBirthYearFromPerformanceClass(c: OfficialParsedCompetitionDto): BirthYearRule? {
        val pc = c.performanceClass ?: c.leistungsklasse ?: ""
        // "und jünger" is tested first because the exact-year pattern would also match that text.
        Regex("jahrgang\\s+(\\d{4})\\s+und\\s+jünger", RegexOption.IGNORE_CASE).find(pc)?.let {
            return BirthYearRule(minYear = it.groupValues[1].toInt())
        }
        Regex("jahrgang\\s+(\\d{4})\\b", RegexOption.IGNORE_CASE).find(pc)?.let {
            return BirthYearRule(exact = it.groupValues[1].toInt())
        }
        return null
    }

    private fun getCutoffDate(c: OfficialParsedCompetitionDto): Calendar? {
        // An explicit cutoff field wins; otherwise a "Stichtag: dd.mm.yyyy" inside the performance
        // class is used. Empty input returns null.
        var raw = (c.cutoffDate ?: c.stichtag ?: "").trim()
        if (raw.isEmpty()) {
            val pc = c.performanceClass ?: c.leistungsklasse ?: ""
            Regex("stichtag\\s*:?\\s*([0-3]?\\d\\.[01]?\\d\\.\\d{4})", RegexOption.IGNORE_CASE).find(pc)?.let {
                raw = it.groupValues[1].trim()
            }
        }
        return parseDateFlexible(raw)
    }

    fun getReferenceDate(c: OfficialParsedCompetitionDto, parsed: OfficialParsedTournamentEnvelopeDto?): Calendar? {
        val dateRegex = Regex("(\\d{1,2}\\.\\d{1,2}\\.\\d{4})")
        // The first dotted date in the competition's start time takes precedence over the
        // tournament-wide termin.
        dateRegex.find(c.startTime ?: c.startzeit ?: "")?.let { return parseDateFlexible(it.value) }
        val global = parsed?.parsedData?.termin ?: ""
        return parseDateFlexible(global)
    }

    private fun calculateAgeOnDate(birth: Calendar, ref: Calendar): Int {
        // Example: born 20.05.2010, reference 10.05.2024 gives 14, the months match and day 10 is
        // before 20, so the age is 13.
        var age = ref[Calendar.YEAR] - birth[Calendar.YEAR]
        val m = ref[Calendar.MONTH] - birth[Calendar.MONTH]
        if (m < 0 || (m == 0 && ref[Calendar.DAY_OF_MONTH] < birth[Calendar.DAY_OF_MONTH])) {
            age--
        }
        return age
    }

    fun parseDateFlexible(s: String?): Calendar? {
        if (s.isNullOrBlank()) return null
        val t = s.trim()
        // Day and month are not range-checked, and GregorianCalendar's default lenient mode rolls
        // overflowing values into later months.
        Regex("^(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4})$").find(t)?.let { m ->
            val d = m.groupValues[1].toInt()
            val mo = m.groupValues[2].toInt()
            val y = m.groupValues[3].toInt()
            return GregorianCalendar(y, mo - 1, d)
        }
        Regex("^(\\d{4})-(\\d{2})-(\\d{2})$").find(t)?.let { m ->
            val y = m.groupValues[1].toInt()
            val mo = m.groupValues[2].toInt()
            val d = m.groupValues[3].toInt()
            return GregorianCalendar(y, mo - 1, d)
        }
        // Any parse failure is caught by runCatching and yields null. A date-time input keeps its
        // time of day, which affects the cutoff comparison.
        return runCatching {
            val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.GERMAN)
            f.parse(t)?.time ?: SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).parse(t)?.time
        }.getOrNull()?.let { GregorianCalendar.getInstance().apply { timeInMillis = it } }
    }
}
