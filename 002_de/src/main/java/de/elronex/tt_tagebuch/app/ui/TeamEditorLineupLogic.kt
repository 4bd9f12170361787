/*
 * Decides which club members may play in a team for a season and arranges them into age-group
 * sections for a lineup picker. Season labels and birth dates are parsed into a reference year and
 * a calendar, which give a season age that maps to a youth code or "adult". A team's age group and
 * gender come from explicit settings or are inferred from the league name. buildLineupGroups
 * filters members through isEligibleForTeam, groups display items by age code, sorts each group
 * and emits the groups with the team's own code first, while lineupGapViolationMessage checks a
 * chosen order for rating jumps.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.Member
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

object TeamEditorLineupLogic {

    data class LineupGroup(
        val code: String,
        val label: String,
        val members: List<MemberDisplay>
    )

    data class MemberDisplay(
        val member: Member,
        val lineupRatingLabel: String,
        val memberAgeGroupLabel: String,
        val eligibilityLabel: String
    )

    /**
     * Resolves the season's reference year: "2023/2024" gives 2024, and a lone four-digit year is
     * used as is. With no four-digit year, the current calendar year is used.
     */
    fun seasonReferenceYearFromLabel(seasonLabel: String): Int {
        val t = seasonLabel.trim()
        /**
         * The long form must be tried before the short one, because the short pattern also matches
         * "2023/2024" as "2023/20" and would give 2020.
         */
        Regex("""(\d{4})\s*/\s*(\d{4})""").find(t)?.let { m ->
            return m.groupValues[2].toInt()
        }
        // Short form like "2023/24": the two-digit year is placed in the first year's century
        Regex("""(\d{4})\s*/\s*(\d{2})""").find(t)?.let { m ->
            val a = m.groupValues[1].toInt()
            val b = m.groupValues[2].toInt()
            // Example: a = 2023 gives century 2000, so "2023/24" returns 2024.
            val century = a / 100 * 100
            return century + b
        }
        Regex("""(\d{4})""").find(t)?.let { m ->
            return m.groupValues[1].toInt()
        }
        return GregorianCalendar().get(Calendar.YEAR)
    }

    /**
     * Accepts "d.m.yyyy" with one- or two-digit day and month, or "yyyy-mm-dd"; null, blank or any
     * other shape gives null.
     */
    fun parseBirthCalendar(value: String?): Calendar? {
        if (value.isNullOrBlank()) return null
        val t = value.trim()
        Regex("""^(\d{1,2})\.(\d{1,2})\.(\d{4})$""").find(t)?.let { m ->
            val d = m.groupValues[1].toInt()
            val mo = m.groupValues[2].toInt()
            val y = m.groupValues[3].toInt()
            // Calendar months are zero-based, hence mo - 1.
            return GregorianCalendar(y, mo - 1, d)
        }
        Regex("""^(\d{4})-(\d{2})-(\d{2})$""").find(t)?.let { m ->
            val y = m.groupValues[1].toInt()
            val mo = m.groupValues[2].toInt()
            val d = m.groupValues[3].toInt()
            return GregorianCalendar(y, mo - 1, d)
        }
        return null
    }

    /**
     * Age in completed years as of today: born 15.06.2010 and today 10.03.2024 gives 14, then 13
     * because the birthday has not come yet. Null when the birth date cannot be parsed.
     */
    fun memberActualAge(member: Member, today: Calendar = GregorianCalendar()): Int? {
        val birth = parseBirthCalendar(member.birthDate) ?: return null
        var age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val hadBirthday = today.get(Calendar.MONTH) > birth.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) >= birth.get(Calendar.DAY_OF_MONTH))
        if (!hadBirthday) age--
        return age
    }

    /**
     * Season age ignores month and day: born 15.06.2010 in "2023/24" gives 2024 - 2010 = 14,
     * whatever the birthday.
     */
    fun memberSeasonAge(member: Member, seasonLabel: String): Int? {
        val birth = parseBirthCalendar(member.birthDate) ?: return null
        val refYear = seasonReferenceYearFromLabel(seasonLabel)
        return refYear - birth.get(Calendar.YEAR)
    }

    fun memberAgeGroupCode(member: Member, seasonLabel: String): String {
        val age = memberSeasonAge(member, seasonLabel) ?: return "unknown"
        // First matching bound wins: age 14 gives J15, 19 gives J19, and 20 gives "adult".
        return when {
            age <= 11 -> "J11"
            age <= 13 -> "J13"
            age <= 15 -> "J15"
            age <= 17 -> "J17"
            age <= 19 -> "J19"
            else -> "adult"
        }
    }

    /**
     * A J or M followed by one or two digits is normalised to a "J" code, case-insensitively, so
     * "M15" gives "J15". A word form such as "Jugend 17" comes next; otherwise, including for
     * null, the result is "adult".
     */
    fun parseLeagueAgeGroupCode(leagueName: String?): String {
        val src = leagueName.orEmpty()
        Regex("""([JM])(\d{1,2})""", RegexOption.IGNORE_CASE).find(src)?.let { mm ->
            return "J" + mm.groupValues[2]
        }
        Regex("""(?:jugend|mädchen)\s*(\d{1,2})""", RegexOption.IGNORE_CASE).find(src)?.let { mm ->
            return "J" + mm.groupValues[1]
        }
        return "adult"
    }

    fun parseLeagueGenderCode(leagueName: String?): String {
        // Lowercased with Locale.ROOT before matching; any listed word makes the league "female",
        // everything else is "open".
        val src = leagueName.orEmpty().lowercase(Locale.ROOT)
        return if (Regex("""(frauen|damen|mädchen|girls|women)""").containsMatchIn(src)) "female" else "open"
    }

    fun configuredTeamAgeGroup(teamAgeGroup: String?, leagueName: String?): String {
        // An explicit non-blank team setting wins over what the league name implies.
        if (!teamAgeGroup.isNullOrBlank()) return teamAgeGroup
        return parseLeagueAgeGroupCode(leagueName)
    }

    fun configuredTeamGender(teamGender: String?, leagueName: String?): String {
        if (!teamGender.isNullOrBlank()) return teamGender
        return parseLeagueGenderCode(leagueName)
    }

    fun isFemaleEligible(member: Member, teamGender: String): Boolean {
        // Only "female" teams restrict gender; any other value admits every member.
        if (teamGender != "female") return true
        return member.gender == "female"
    }

    fun isEligibleForTeam(
        member: Member,
        teamAgeGroup: String,
        teamGender: String,
        seasonLabel: String
    ): Boolean {
        // Inactive members, a gender mismatch or an unknown season age exclude a member before any
        // age rule is checked.
        if (!member.active) return false
        if (!isFemaleEligible(member, teamGender)) return false
        val memberAgeGroup = memberAgeGroupCode(member, seasonLabel)
        if (memberAgeGroup == "unknown") return false
        // Adult teams take anyone at least 18 today; younger members need one of the two approval
        // flags, and a null flag counts as not approved.
        if (teamAgeGroup == "adult") {
            val actual = memberActualAge(member)
            if (actual != null && actual >= 18) return true
            return member.adultReleaseApproved == true || member.adultReserveApproved == true
        }
        // Youth members may play in their own or an older age group
        val order = listOf("J11", "J13", "J15", "J17", "J19")
        val mIdx = order.indexOf(memberAgeGroup)
        val tIdx = order.indexOf(teamAgeGroup)
        // Example: a J13 member (index 1) fits a J15 team (index 2) but not a J11 team. A team
        // code outside the list, or an adult member for a youth team, gives false.
        return if (mIdx >= 0 && tIdx >= 0) mIdx <= tIdx else false
    }

    fun lineupRatingValue(member: Member): Double {
        // A missing or non-positive rating becomes negative infinity, so such members sort after
        // every rated one and are skipped by the gap check's isFinite test.
        val q = member.qttr ?: return Double.NEGATIVE_INFINITY
        if (q <= 0) return Double.NEGATIVE_INFINITY
        return q.toDouble()
    }

    fun lineupRatingLabel(member: Member): String {
        // Same cases as lineupRatingValue show a dash instead of a number.
        val q = member.qttr ?: return "–"
        if (q <= 0) return "–"
        return q.toString()
    }

    fun eligibilityLabel(member: Member, teamAgeGroup: String, seasonLabel: String): String {
        val mag = memberAgeGroupCode(member, seasonLabel)
        // Only youth members shown for an adult team get a label naming their approvals; every
        // other case reads "OK".
        if (teamAgeGroup == "adult" && mag != "adult") {
            return when {
                member.adultReleaseApproved == true && member.adultReserveApproved == true -> "Erw.+Reserve"
                member.adultReleaseApproved == true -> "Erw.Freigabe"
                member.adultReserveApproved == true -> "Reserve"
                else -> "OK"
            }
        }
        return "OK"
    }

    fun buildLineupGroups(
        members: List<Member>,
        teamAgeGroup: String,
        teamGender: String,
        seasonLabel: String,
        labelAdults: String,
        labelUnknown: String
    ): List<LineupGroup> {
        val eligible = members.filter { isEligibleForTeam(it, teamAgeGroup, teamGender, seasonLabel) }
        if (eligible.isEmpty()) return emptyList()
        // For a youth team, its own code leads, then the remaining youth codes from oldest down,
        // then "unknown".
        val preferredOrder = when (teamAgeGroup) {
            "adult" -> listOf("adult", "J19", "J17", "J15", "J13", "J11", "unknown")
            else -> listOf(teamAgeGroup) + listOf("J19", "J17", "J15", "J13", "J11").filter { it != teamAgeGroup } + "unknown"
        }
        // Puts the team's own code first; a code absent from preferredOrder leaves that order
        // unchanged.
        val groupOrder = if (preferredOrder.contains(teamAgeGroup)) {
            listOf(teamAgeGroup) + preferredOrder.filter { it != teamAgeGroup }
        } else {
            preferredOrder
        }
        fun ageLabel(code: String): String = when (code) {
            "adult" -> labelAdults
            "unknown" -> labelUnknown
            else -> code
        }
        // Members are keyed by their own season age group. The output order comes from groupOrder,
        // not from insertion order.
        val byCode = linkedMapOf<String, MutableList<MemberDisplay>>()
        for (m in eligible) {
            val code = memberAgeGroupCode(m, seasonLabel)
            val item = MemberDisplay(
                member = m,
                lineupRatingLabel = lineupRatingLabel(m),
                memberAgeGroupLabel = ageLabel(code),
                eligibilityLabel = eligibilityLabel(m, teamAgeGroup, seasonLabel)
            )
            byCode.getOrPut(code) { mutableListOf() }.add(item)
        }
        for (list in byCode.values) {
            // Highest rating first, with unrated members last; ties are broken by last name, then
            // first name, ignoring case.
            list.sortWith(
                compareByDescending<MemberDisplay> { lineupRatingValue(it.member) }
                    .thenBy { it.member.lastName.lowercase(Locale.ROOT) }
                    .thenBy { it.member.firstName.lowercase(Locale.ROOT) }
            )
        }
        // Codes without members are dropped, so only non-empty sections are returned.
        return groupOrder.mapNotNull { code ->
            val members = byCode[code] ?: return@mapNotNull null
            if (members.isEmpty()) return@mapNotNull null
            LineupGroup(
                code = code,
                label = ageLabel(code),
                members = members
            )
        }
    }

    fun lineupGapViolationMessage(
        selectedOrdered: List<Member>,
        template: (String, String) -> String
    ): String? {
        // Checks adjacent pairs in the chosen order and stops at the first violation. Example:
        // 1500 followed by 1531 fails, while 1530 passes. Lists of zero or one member give an
        // empty range and return null.
        for (i in 0 until selectedOrdered.size - 1) {
            val hi = selectedOrdered[i]
            val lo = selectedOrdered[i + 1]
            val a = lineupRatingValue(hi)
            val b = lineupRatingValue(lo)
            // A lower-placed player may not be rated more than 30 points above the one before
            if (a.isFinite() && b.isFinite() && b > a + 30.0) {
                // trim drops the separating space when one name part is empty.
                val holderName = "${lo.firstName} ${lo.lastName}".trim()
                val above = "${hi.firstName} ${hi.lastName}".trim()
                return template(holderName, above)
            }
        }
        return null
    }
}
