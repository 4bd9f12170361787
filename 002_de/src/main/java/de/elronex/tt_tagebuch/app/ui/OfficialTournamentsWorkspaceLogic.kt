/*
 * Pure helpers behind the official-tournament workspace. They turn API participation states,
 * tournament list rows and parsed tournament data into labels, filtered and sorted lists, table
 * rows and status badges. Participation is held in one map keyed "competitionId-memberId", built
 * by buildParticipationMapFromApi and read through getParticipation. The summary, notice, row and
 * group builders all work from that map. Dates come in as free text and are parsed into Calendar
 * or LocalDate values before any range check or comparison. All name sorting uses one shared
 * German collator.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.util.OfficialTournamentEligibility
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.OfficialCompetitionMemberStateDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedCompetitionDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedDataDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedTournamentEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationEntryDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto

import java.text.Collator
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Shared by every sort in this file. PRIMARY strength compares only base letters, so names
 * differing only in case or accents sort as equal.
 */
private val collator: Collator = Collator.getInstance(Locale.GERMAN).apply {
    strength = Collator.PRIMARY
}

/**
 * Builds the key used throughout the participation map, e.g. competition 12 and member 345 give
 * "12-345". Readers that split keys depend on this exact format.
 */
fun participationKey(competitionId: Int, memberId: Int): String = "$competitionId-$memberId"

/**
 * Converts API state entries into the keyed map. If two entries share a competition and member,
 * the later one overwrites the earlier.
 */
fun buildParticipationMapFromApi(entries: List<OfficialCompetitionMemberStateDto>): Map<String, ParticipationState> {
    val out = mutableMapOf<String, ParticipationState>()
    entries.forEach { e ->
        out[participationKey(e.competitionId, e.memberId)] = ParticipationState(
            wants = e.wants,
            registered = e.registered,
            participated = e.participated,
            placement = e.placement,
        )
    }
    return out
}

/**
 * Takes Any so that Int ids and String ids both format the same key; participantsRows passes
 * strings. A missing key yields an all-false state with no placement instead of null.
 */
fun getParticipation(map: Map<String, ParticipationState>, competitionId: Any, memberId: Any): ParticipationState {
    val key = "$competitionId-$memberId"
    return map[key] ?: ParticipationState(
        wants = false,
        registered = false,
        participated = false,
        placement = null,
    )
}

/**
 * A null event date becomes "", which the callers treat as "no date".
 */
fun tournamentListRawDate(t: OfficialTournamentListRowDto): String =
    (t.eventDate ?: "").trim()

/**
 * Collects every date in the text, in either day.month.year or year-month-day form, and returns
 * the earliest and latest. A single date is returned as both start and end. Text with no parseable
 * date yields (null, null), so start and end are either both set or both null.
 */
fun tournamentDateRange(t: OfficialTournamentListRowDto): Pair<Calendar?, Calendar?> {
    val raw = tournamentListRawDate(t)
    if (raw.isEmpty()) {
        return null to null
    }
    val dates = Regex("\\d{1,2}\\.\\d{1,2}\\.\\d{4}|\\d{4}-\\d{2}-\\d{2}")
        .findAll(raw)
        .mapNotNull { OfficialTournamentEligibility.parseDateFlexible(it.value) }
        .sortedBy { it.timeInMillis }
        .toList()
    if (dates.isEmpty()) {
        return null to null
    }
    return dates.first() to dates.last()
}

/**
 * Gives the badge for a tournament list row. The selected tournament is always "Aktiv", whatever
 * its dates.
 */
fun tournamentListStatus(selectedId: Int?, t: OfficialTournamentListRowDto): TournamentListStatus {
    if (selectedId != null && selectedId == t.id) {
        return TournamentListStatus(label = "Aktiv", className = "is-active")
    }
    val (start, end) = tournamentDateRange(t)
    // The end date decides for multi-day events, so a tournament stays upcoming until its last day
    // has passed.
    val referenceDate = end ?: start
    if (referenceDate == null) {
        return TournamentListStatus(label = "", className = "is-neutral")
    }
    // Today is truncated to local midnight. Any reference date earlier than that counts as past,
    // so an event dated today is still upcoming.
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return if (referenceDate.timeInMillis < today.timeInMillis) {
        TournamentListStatus(label = "Vergangen", className = "is-past")
    } else {
        TournamentListStatus(label = "Kommend", className = "is-upcoming")
    }
}

/**
 * Drops old tournaments and applies the search, then returns the remaining rows newest first.
 */
fun filterTournamentList(
    list: List<OfficialTournamentListRowDto>,
    tournamentSearch: String,
    showOlderTournaments: Boolean,
    selectedTournamentId: Int?,
): List<OfficialTournamentListRowDto> {
    // The search is trimmed and lowercased once. If the whole search text parses as a date, the
    // filter matches by date range instead of by text.
    val searchNorm = tournamentSearch.trim().lowercase()
    val queryDate = if (searchNorm.isNotEmpty()) {
        OfficialTournamentEligibility.parseDateFlexible(searchNorm)
    } else {
        null
    }
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // Tournaments whose reference date is more than 14 days before today count as older; the grace
    // window keeps recent ones visible.
    val cutoffGraceDays = 14
    val cutoff = Calendar.getInstance().apply {
        timeInMillis = today.timeInMillis
        add(Calendar.DATE, -cutoffGraceDays)
    }

    val filtered = list.filter { t ->
        val isSelected = selectedTournamentId != null && selectedTournamentId == t.id
        val (start, end) = tournamentDateRange(t)
        val referenceDate = end ?: start

        // Older tournaments stay hidden unless requested or currently selected.
        if (!showOlderTournaments && referenceDate != null && referenceDate.timeInMillis < cutoff.timeInMillis && !isSelected) {
            return@filter false
        }

        if (searchNorm.isEmpty()) {
            return@filter true
        }

        // Date search keeps a tournament only if the query falls within start..end inclusive, with
        // both ends compared in milliseconds. Undated tournaments never match a date search.
        if (queryDate != null) {
            if (start == null) {
                return@filter false
            }
            val effectiveEnd = end ?: start
            queryDate.timeInMillis >= start.timeInMillis && queryDate.timeInMillis <= effectiveEnd.timeInMillis
        } else {
            // Text search matches a substring of the title and event date joined by a space, so a
            // search text can match across the two fields.
            listOfNotNull(t.title, t.eventDate)
                .joinToString(" ")
                .lowercase()
                .contains(searchNorm)
        }
    }

    // Sorts newest reference date first. Undated rows get 0L and so sink to the end.
    return filtered.sortedByDescending {
        val (start, end) = tournamentDateRange(it)
        (end ?: start)?.timeInMillis ?: 0L
    }
}

/**
 * Accepts a JSON string or a JSON array and always returns a list. In an array, primitives
 * contribute their content and JSON nulls are dropped. Nested objects or arrays contribute their
 * JSON text. A single number, boolean or object yields an empty list.
 */
fun jsonElementToStringList(el: JsonElement?): List<String> {
    if (el == null || el is JsonNull) return emptyList()
    return when (el) {
        is JsonArray -> el.mapNotNull { item ->
            when (item) {
                is JsonPrimitive -> item.contentOrNull
                else -> item.toString()
            }
        }
        is JsonPrimitive -> if (el.isString) listOf(el.content) else emptyList()
        else -> emptyList()
    }
}

fun tournamentLocationLabel(parsed: OfficialParsedDataDto?): String {
    val locations = jsonElementToStringList(parsed?.austragungsorte)
    // Picks the first venue entry mentioning "spiellokal", "spielort" or "halle", ignoring case.
    // If none matches, the label is empty.
    val play = locations.firstOrNull { Regex("spiellokal|spielort|halle", RegexOption.IGNORE_CASE).containsMatchIn(it) } ?: return ""
    // Strips only a leading "Spiellokal"/"Spielort" prefix with an optional number and colon, e.g.
    // "Spielort 2: Halle A" becomes "Halle A". Entries matched only by "halle" are returned whole,
    // trimmed.
    return Regex("^\\s*(spiellokal|spielort)\\s*\\d*\\s*:?", RegexOption.IGNORE_CASE).replaceFirst(play, "").trim()
}

fun parseDateTimeFlexible(raw: String?): Calendar? {
    if (raw.isNullOrBlank()) return null
    val normalized = raw.trim()
    // Matches a day.month.year date anywhere in the text, optionally followed by non-digits and a
    // time written h:mm or h.mm. Text like "<date>, 18:30 Uhr" therefore keeps 18:30.
    val m = Regex("(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4})(?:\\D+(\\d{1,2})[:.](\\d{2}))?").find(normalized)
    if (m != null) {
        val day = m.groupValues[1].toInt()
        val month = m.groupValues[2].toInt()
        val year = m.groupValues[3].toInt()
        // A date without a time becomes midnight.
        val hour = m.groupValues[4].ifEmpty { "0" }.toInt()
        val minute = m.groupValues[5].ifEmpty { "0" }.toInt()
        // Calendar months are zero-based, hence month - 1. Seconds and milliseconds are zeroed so
        // that equal texts produce equal timestamps, which registrationDeadlineInfo relies on.
        return Calendar.getInstance().apply {
            set(year, month - 1, day, hour, minute, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
    // Text without a day.month.year date, such as a year-month-day form, goes to the generic date
    // parser without a time part.
    return OfficialTournamentEligibility.parseDateFlexible(normalized)
}

/**
 * Gathers every deadline text from the tournament-level list and from each competition's four
 * deadline fields. It returns the earliest one that parses, or null when none does.
 */
fun registrationDeadlineAt(parsed: OfficialParsedDataDto?): Calendar? {
    if (parsed == null) return null
    val candidates = mutableListOf<String>()
    candidates.addAll(jsonElementToStringList(parsed.meldeschluesse))
    parsed.competitions.forEach { c ->
        listOfNotNull(
            c.registrationDeadlineDate,
            c.registrationDeadlineOnline,
            c.meldeschlussDatum,
            c.meldeschlussOnline,
        ).forEach { d ->
            if (d.isNotBlank()) candidates.add(d)
        }
    }
    var earliest: Calendar? = null
    for (raw in candidates) {
        val d = parseDateTimeFlexible(raw) ?: continue
        if (earliest == null || d.timeInMillis < earliest.timeInMillis) {
            earliest = d
        }
    }
    return earliest
}

/**
 * Recomputes the earliest deadline and then scans the same candidates again to recover the
 * original text behind it for the label.
 */
fun registrationDeadlineInfo(parsed: OfficialParsedDataDto?): RegistrationDeadlineInfo {
    val deadlineAt = registrationDeadlineAt(parsed)
    if (deadlineAt == null) {
        return RegistrationDeadlineInfo(label = "Meldeschluss unbekannt", statusClass = "is-neutral")
    }
    var deadlineLabel = ""
    val candidates = mutableListOf<String>()
    if (parsed != null) {
        candidates.addAll(jsonElementToStringList(parsed.meldeschluesse))
        parsed.competitions.forEach { c ->
            listOfNotNull(
                c.registrationDeadlineDate,
                c.registrationDeadlineOnline,
                c.meldeschlussDatum,
                c.meldeschlussOnline,
            ).forEach { d -> if (d.isNotBlank()) candidates.add(d) }
        }
    }
    for (raw in candidates) {
        val d = parseDateTimeFlexible(raw) ?: continue
        // Matching is by exact millisecond. The first candidate that parses to the earliest
        // deadline supplies the label text.
        if (d.timeInMillis == deadlineAt.timeInMillis) {
            deadlineLabel = raw
            break
        }
    }
    // The deadline counts as expired only once its exact time, not just its day, is before now.
    val now = System.currentTimeMillis()
    return if (deadlineAt.timeInMillis < now) {
        RegistrationDeadlineInfo(label = "Meldeschluss abgelaufen: $deadlineLabel", statusClass = "is-danger")
    } else {
        RegistrationDeadlineInfo(label = "Meldeschluss offen: $deadlineLabel", statusClass = "is-success")
    }
}

/**
 * First = registered but not yet participated, i.e. results still to be entered. Second =
 * participated. A state that is both registered and participated counts only in the second.
 */
fun registrationSummary(map: Map<String, ParticipationState>): Pair<Int, Int> {
    val open = map.values.count { it.registered && !it.participated }
    val results = map.values.count { it.participated }
    return open to results
}

/**
 * Counts entries that want to take part but are neither registered nor have played; these are what
 * auto-registration would act on.
 */
fun pendingAutoRegistrationCount(map: Map<String, ParticipationState>): Int =
    map.values.count { it.wants && !it.registered && !it.participated }

/**
 * Auto-registration needs a selected tournament, at least one pending entry and no passed
 * deadline. An unknown deadline does not block it.
 */
fun canAutoRegister(
    selectedId: Int?,
    map: Map<String, ParticipationState>,
    parsed: OfficialParsedDataDto?,
): Boolean {
    if (selectedId == null) return false
    if (pendingAutoRegistrationCount(map) == 0) return false
    val deadline = registrationDeadlineAt(parsed) ?: return true
    return deadline.timeInMillis >= System.currentTimeMillis()
}

/**
 * Yields up to two task notices, or a single neutral one when nothing is pending. "Ergebnisse
 * offen" uses the registered-not-participated count.
 */
fun workflowNotices(map: Map<String, ParticipationState>): List<WorkflowNotice> {
    val notices = mutableListOf<WorkflowNotice>()
    val pending = pendingAutoRegistrationCount(map)
    val resultsDue = registrationSummary(map).first
    if (pending > 0) {
        notices.add(WorkflowNotice(label = "$pending zur Anmeldung bereit", statusClass = "is-warning"))
    }
    if (resultsDue > 0) {
        notices.add(WorkflowNotice(label = "$resultsDue Ergebnisse offen", statusClass = "is-info"))
    }
    if (notices.isEmpty()) {
        notices.add(WorkflowNotice(label = "Keine offenen Aufgaben", statusClass = "is-neutral"))
    }
    return notices
}

/**
 * Chooses the header action by priority: pending registrations first, then outstanding results,
 * else the member view.
 */
fun primaryHeaderAction(map: Map<String, ParticipationState>): String {
    if (pendingAutoRegistrationCount(map) > 0) {
        return "auto-register"
    }
    if (registrationSummary(map).first > 0) {
        return "results"
    }
    return "members"
}

fun competitionStatusSummary(
    c: OfficialParsedCompetitionDto,
    parsed: OfficialParsedTournamentEnvelopeDto?,
    members: List<Member>,
    map: Map<String, ParticipationState>,
): CompetitionSummaryCounts {
    var interested = 0
    var registered = 0
    var played = 0
    // Each eligible member is counted once, in their furthest stage only. A member who registered
    // and also played counts as played, not as registered.
    for (member in OfficialTournamentEligibility.eligibleActiveMembers(parsed, c, members)) {
        val p = getParticipation(map, c.id, member.id)
        when {
            p.participated -> played++
            p.registered -> registered++
            p.wants -> interested++
        }
    }
    return CompetitionSummaryCounts(interested = interested, registered = registered, participated = played)
}

/**
 * Lists only eligible members with some activity for this competition, badged by their furthest
 * stage and sorted by display name.
 */
fun activeCompetitionMemberRows(
    c: OfficialParsedCompetitionDto,
    parsed: OfficialParsedTournamentEnvelopeDto?,
    members: List<Member>,
    map: Map<String, ParticipationState>,
    memberNameById: (Int) -> String,
): List<ActiveCompetitionMemberRow> {
    val rows = mutableListOf<ActiveCompetitionMemberRow>()
    for (member in OfficialTournamentEligibility.eligibleActiveMembers(parsed, c, members)) {
        val p = getParticipation(map, c.id, member.id)
        val hasActivity = p.wants || p.registered || p.participated
        // Members with no wish, registration or participation are skipped, so every row returned
        // has some activity.
        if (!hasActivity) continue
        val (badgeClass, badgeLabel) = when {
            p.participated -> "status-played" to "Hat gespielt"
            p.registered -> "status-registered" to "Angemeldet"
            p.wants -> "status-wants" to "Möchte teilnehmen"
            else -> "status-none" to "Nicht interessiert"
        }
        rows.add(
            ActiveCompetitionMemberRow(
                key = participationKey(c.id, member.id),
                memberName = memberNameById(member.id),
                wants = p.wants,
                registered = p.registered,
                participated = p.participated,
                placement = p.placement,
                statusClass = badgeClass,
                statusText = badgeLabel,
            ),
        )
    }
    rows.sortWith { a, b -> collator.compare(a.memberName, b.memberName) }
    return rows
}

/**
 * Builds the participants table from the union of server participation and locally held states,
 * then filters by participantsFilter and sorts by member, then competition.
 */
fun participantsRows(
    parsed: OfficialParsedTournamentEnvelopeDto?,
    map: Map<String, ParticipationState>,
    participantsFilter: String,
    memberNameById: (Int) -> String,
): List<ParticipantTableRow> {
    if (parsed == null) return emptyList()
    val comps = parsed.parsedData?.competitions ?: return emptyList()
    val compById = comps.associateBy { it.id.toString() }
    val addedKeys = mutableSetOf<String>()
    val merged = mutableListOf<Pair<String, String>>()

    // Server-side participation first, then locally known states not yet covered.
    for (p in parsed.participation) {
        val compId = p.competitionId.toString()
        val memberId = p.memberId.toString()
        val key = "$compId-$memberId"
        if (addedKeys.add(key)) {
            merged.add(compId to memberId)
        }
    }

    for (key in map.keys) {
        if (key in addedKeys) continue
        // Splits at the last '-', so "12-345" gives competition "12" and member "345".
        val memberId = key.substringAfterLast('-')
        val compId = key.substringBeforeLast('-')
        if (compId.isEmpty() || memberId.isEmpty()) continue
        merged.add(compId to memberId)
    }

    val rows = mutableListOf<ParticipantTableRow>()
    for ((compId, memberId) in merged) {
        // Pairs whose competition is missing from the parsed data, or whose ids are not integers,
        // are dropped.
        val c = compById[compId] ?: continue
        // Status always comes from the local map. A server pair with no local entry shows all
        // flags false.
        val status = getParticipation(map, compId, memberId)
        val mid = memberId.toIntOrNull() ?: continue
        if (compId.toIntOrNull() == null) continue
        val row = ParticipantTableRow(
            key = "$compId-$memberId",
            memberId = mid,
            memberName = memberNameById(mid),
            competitionName = c.ageClassCompetition ?: c.altersklasseWettbewerb ?: "",
            start = c.startTime ?: c.startzeit ?: "",
            wants = status.wants,
            registered = status.registered,
            participated = status.participated,
            placement = status.placement,
        )
        // "open" means neither registered nor played, and "registered" excludes those who already
        // played. Any other filter value gives an empty table.
        val include = when (participantsFilter) {
            "all" -> true
            "open" -> !row.registered && !row.participated
            "registered" -> row.registered && !row.participated
            "participated" -> row.participated
            else -> false
        }
        if (include) rows.add(row)
    }
    rows.sortWith { a, b ->
        val byMember = collator.compare(a.memberName, b.memberName)
        if (byMember != 0) byMember else collator.compare(a.competitionName, b.competitionName)
    }
    return rows
}

/**
 * Groups rows by display name, not by id, sorts each group's items by competition and orders the
 * groups by name. The group's memberId is taken from its first sorted item, or 0 when it has none.
 */
fun participantsGroups(rows: List<ParticipantTableRow>): List<ParticipantGroup> {
    val byMember = rows.groupBy { it.memberName }
    val groups = byMember.map { (name, items) ->
        val sortedItems = items.sortedWith { a, b -> collator.compare(a.competitionName, b.competitionName) }
        ParticipantGroup(
            memberName = name,
            memberId = sortedItems.firstOrNull()?.memberId ?: 0,
            items = sortedItems,
        )
    }
    return groups.sortedWith { a, b -> collator.compare(a.memberName, b.memberName) }
}

/**
 * Lists only participated states that belong to a competition in the parsed data, sorted like the
 * participants table.
 */
fun resultsRows(
    parsed: OfficialParsedTournamentEnvelopeDto?,
    map: Map<String, ParticipationState>,
    memberNameById: (Int) -> String,
): List<ParticipantTableRow> {
    if (parsed == null) return emptyList()
    val comps = parsed.parsedData?.competitions ?: return emptyList()
    val compById = comps.associateBy { it.id.toString() }
    val rows = mutableListOf<ParticipantTableRow>()

    for ((key, p) in map) {
        if (!p.participated) continue
        // Keys are split on every '-' and only the first two parts are used as competition and
        // member ids.
        val parts = key.split("-")
        if (parts.size < 2) continue
        val compId = parts[0]
        val memberId = parts[1]
        val c = compById[compId] ?: continue
        val mid = memberId.toIntOrNull() ?: continue
        if (compId.toIntOrNull() == null) continue
        rows.add(
            ParticipantTableRow(
                key = key,
                memberId = mid,
                memberName = memberNameById(mid),
                competitionName = c.ageClassCompetition ?: c.altersklasseWettbewerb ?: "",
                start = c.startTime ?: c.startzeit ?: "",
                wants = p.wants,
                registered = p.registered,
                participated = p.participated,
                placement = p.placement,
            ),
        )
    }
    rows.sortWith { a, b ->
        val byMember = collator.compare(a.memberName, b.memberName)
        if (byMember != 0) byMember else collator.compare(a.competitionName, b.competitionName)
    }
    return rows
}

fun resultsGroups(rows: List<ParticipantTableRow>): List<ParticipantGroup> = participantsGroups(rows)

/**
 * Picks the first date-like text (day.month.year with a 2 to 4 digit year) and the first h:mm
 * time. Either part is "" when absent.
 */
fun splitDateTime(str: String): Pair<String, String> {
    val normalized = str.trim()
    val date = Regex("\\d{1,2}\\.\\d{1,2}\\.\\d{2,4}").find(normalized)?.value ?: ""
    val time = Regex("\\d{1,2}:\\d{2}").find(normalized)?.value ?: ""
    return date to time
}

/**
 * Derives an age-class token from the competition name, such as "u 15" or "Herren", and looks up
 * its fee in the tournament's fee object. Otherwise it falls back to the competition's own fee
 * text.
 */
fun entryFeeForCompetition(parsed: OfficialParsedDataDto?, c: OfficialParsedCompetitionDto): String {
    val ageClass = c.ageClassCompetition?.trim() ?: c.altersklasseWettbewerb?.trim() ?: ""
    val m = Regex("\\b(?:U|Ü|O|AK)\\s*\\d{1,2}\\b|\\b(?:Damen|Herren|Jungen|Mädchen|Senioren|Jugend|Schüler)\\b", RegexOption.IGNORE_CASE).find(ageClass) ?: return entryFeeFromStartgeld(c)
    // Uppercases and removes spaces, so "u 15" becomes key "U15" and "Herren" becomes "HERREN".
    val key = Regex("\\s+").replace(m.value.uppercase(), "")
    val feeMap = parsed?.entryFees
    if (feeMap is JsonObject) {
        // Exact key first, then a match ignoring case and spaces.
        val direct = feeMap[key] as? JsonObject
            ?: feeMap.entries.firstOrNull { e ->
                e.key.uppercase().replace(" ", "") == key
            }?.value?.let { it as? JsonObject }
        if (direct != null) {
            // The amount and currency are taken as raw JSON text with the quotes trimmed, e.g.
            // amount "8" and currency "€" give "8€". A fee object without an amount falls back.
            val amount = direct["amount"]?.toString()?.trim(*charArrayOf('"')) ?: return entryFeeFromStartgeld(c)
            val currency = direct["currency"]?.toString()?.trim(*charArrayOf('"')) ?: ""
            return "$amount$currency"
        }
    }
    return entryFeeFromStartgeld(c)
}

/**
 * Uses startgeld, else entryFee, and returns the first number with optional decimals and an
 * optional currency word. For example "Startgeld 7,50 € pro Person" gives "7,50 €"; no number
 * gives "".
 */
private fun entryFeeFromStartgeld(c: OfficialParsedCompetitionDto): String {
    val start = c.startgeld ?: c.entryFee ?: return ""
    val match = Regex("(\\d+(?:[.,]\\d{1,2})?\\s*(?:€|EUR|Euro)?)").find(start) ?: return ""
    return "${match.groupValues[1]}"
}

/**
 * Lists the competitions this member is eligible for, with split start date and time and the
 * resolved fee.
 */
fun competitionsForMember(parsed: OfficialParsedTournamentEnvelopeDto?, member: Member): List<CompetitionForMemberRow> {
    if (parsed == null) return emptyList()
    val comps = parsed.parsedData?.competitions ?: return emptyList()
    val rows = mutableListOf<CompetitionForMemberRow>()
    comps.forEachIndexed { index, c ->
        if (!OfficialTournamentEligibility.isEligibleForCompetition(member, c, parsed)) return@forEachIndexed
        val ageClass = (c.ageClassCompetition ?: c.altersklasseWettbewerb ?: "").trim()
        val (startDate, startTime) = splitDateTime(c.startTime ?: c.startzeit ?: "")
        val fee = entryFeeForCompetition(parsed.parsedData, c)
        rows.add(
            CompetitionForMemberRow(
                key = index.toString(),
                name = ageClass,
                date = startDate,
                time = startTime,
                entryFee = fee,
                raw = c,
            ),
        )
    }
    return rows
}

/**
 * Flattens per-tournament participation buckets into history rows within the chosen range, sorted
 * by member, then competition, with null names sorting as "".
 */
fun computeClubHistoryRows(
    buckets: List<OfficialParticipationBucketDto>,
    range: OfficialParticipationRange,
): List<ClubHistoryRow> {
    // Range bounds are computed from today's local date.
    val now = LocalDate.now(ZoneId.systemDefault())
    val (from, to) = participationRangeBoundsLocal(now, range)
    val rows = mutableListOf<ClubHistoryRow>()
    for (t in buckets) {
        for (e in t.entries) {
            if (!participationEntryInRange(e, t, from, to)) continue
            rows.add(
                ClubHistoryRow(
                    key = "club-${t.tournamentId}-${e.competitionId}-${e.memberId}",
                    memberName = e.memberName,
                    tournamentName = t.title,
                    competitionName = e.competitionName,
                    date = e.date ?: t.startDate,
                    placement = e.placement,
                ),
            )
        }
    }
    rows.sortWith { a, b ->
        val byMember = collator.compare(a.memberName ?: "", b.memberName ?: "")
        if (byMember != 0) byMember else collator.compare(a.competitionName ?: "", b.competitionName ?: "")
    }
    return rows
}

/**
 * Rolling ranges have only a lower bound. PREV has both bounds, and ALL has none.
 */
private fun participationRangeBoundsLocal(now: LocalDate, range: OfficialParticipationRange): Pair<LocalDate?, LocalDate?> =
    when (range) {
        OfficialParticipationRange.ALL -> null to null
        OfficialParticipationRange.M3 -> now.minusMonths(3) to null
        OfficialParticipationRange.M6 -> now.minusMonths(6) to null
        OfficialParticipationRange.M12 -> now.minusMonths(12) to null
        OfficialParticipationRange.Y2 -> now.minusYears(2) to null
        OfficialParticipationRange.PREV -> {
            // Previous season, running from July 1 to June 30.
            val y = if (now.monthValue >= 7) now.year else now.year - 1
            LocalDate.of(y - 1, 7, 1) to LocalDate.of(y, 6, 30)
        }
    }

private fun participationEntryInRange(
    e: OfficialParticipationEntryDto,
    b: OfficialParticipationBucketDto,
    from: LocalDate?,
    to: LocalDate?,
): Boolean {
    // Bounds are inclusive.
    if (from == null && to == null) return true
    // The entry date is used, else the tournament start. Rows with no parseable date are kept in
    // every range.
    val d = dateFromDmy(e.date) ?: dateFromDmy(b.startDate) ?: return true
    if (from != null && d.isBefore(from)) return false
    if (to != null && d.isAfter(to)) return false
    return true
}

private fun dateFromDmy(s: String?): LocalDate? {
    if (s.isNullOrBlank()) return null
    val c = OfficialTournamentEligibility.parseDateFlexible(s) ?: return null
    // Converts the parsed Calendar to a LocalDate, adding 1 because Calendar months start at 0.
    return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
}

/**
 * Member count is the number of distinct non-null names, while the entry count includes every row.
 */
fun historySummaryText(loading: Boolean, rows: List<ClubHistoryRow>, range: OfficialParticipationRange): String {
    if (loading) return "Turnierbeteiligungen werden geladen"
    if (rows.isEmpty()) return "Keine Turnierbeteiligungen im gewählten Zeitraum"
    val memberCount = rows.mapNotNull { it.memberName }.distinct().size
    return "${rows.size} Einträge von $memberCount Mitgliedern im Zeitraum ${range.vueKey}"
}

/**
 * Reports success only when "success" is a primitive that booleanOrNull reads as true. A missing
 * key, JSON null, a non-primitive value or a non-object response gives false.
 */
fun isAutoRegisterSuccess(response: JsonElement?): Boolean {
    if (response !is JsonObject) return false
    val success = response["success"]
    if (success is JsonPrimitive) {
        return success.booleanOrNull == true
    }
    return false
}

/**
 * Returns the "message" content when it is a primitive. A JSON null, a non-primitive value or a
 * non-object response gives null.
 */
fun autoRegisterMessage(response: JsonElement?): String? {
    if (response !is JsonObject) return null
    val msg = response["message"]
    return (msg as? JsonPrimitive)?.contentOrNull
}
