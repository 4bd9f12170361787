/*
 * Builds, checks and scores the result rows of a friendly match. buildFriendlyResultRows either
 * reuses the saved rows or generates doubles rows and then singles rows from the participant
 * labels, each with five set slots. normalizeFriendlySet turns each set entry into an "a:b" score.
 * friendlyRowState counts won sets until one side reaches winningSets. normalizeFriendlyRow and
 * friendlyScore build on that count to clean a row and to total the match points.
 * ScheduleScopeChip is a small selectable button.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import kotlin.math.abs

// Applies the saved friendly result to a copy of the match.
internal fun FriendlyMatchSaveBody.toMatchLike(match: ScheduleMatchDto): ScheduleMatchDto =
    match.copy(
        homeMatchPoints = homeMatchPoints,
        guestMatchPoints = guestMatchPoints,
        isCompleted = isCompleted,
        resultDetails = resultDetails,
    )

/**
 * Members are looked up by id, with "Mitglied #0" as the fallback when memberId is null; other
 * participants join their non-blank first and last names, which can give an empty label.
 */
internal fun participantLabel(participant: FriendlyParticipantDto, members: List<FriendlyMemberOption>): String {
    if (participant.type == "member") {
        val member = members.find { it.id == participant.memberId }
        return member?.name ?: "Mitglied #${participant.memberId ?: 0}"
    }
    return listOf(participant.firstName, participant.lastName)
        .filter { it.isNotBlank() }
        .joinToString(" ")
}

internal fun buildFriendlyResultRows(
    match: ScheduleMatchDto,
    members: List<FriendlyMemberOption>,
): List<FriendlyResultRowDto> {
    val existing = match.resultDetails
    val generated = generateFriendlyResultRows(match, members)
    if (existing.isNotEmpty()) {
        // Saved rows keep their values; blank names are filled from the generated row at the same
        // index, and sets are padded or cut to exactly five.
        return existing.mapIndexed { index, row ->
            row.copy(
                homeName = row.homeName.ifBlank { generated.getOrNull(index)?.homeName.orEmpty() },
                guestName = row.guestName.ifBlank { generated.getOrNull(index)?.guestName.orEmpty() },
                sets = List(5) { row.sets.getOrNull(it).orEmpty() },
            )
        }
    }
    return generated
}

private fun generateFriendlyResultRows(
    match: ScheduleMatchDto,
    members: List<FriendlyMemberOption>,
): List<FriendlyResultRowDto> {
    // Blank labels are dropped so that the rotation below only cycles over named players.
    val home = match.homeParticipants.map { participantLabel(it, members) }.filter { it.isNotBlank() }
    val guest = match.guestParticipants.map { participantLabel(it, members) }.filter { it.isNotBlank() }
    return buildList {
        // A negative count gives no rows; ids run d-1, d-2 and so on.
        repeat(match.doublesCount.coerceAtLeast(0)) { index ->
            add(
                FriendlyResultRowDto(
                    id = "d-${index + 1}",
                    type = "double",
                    homeName = generateFriendlyResultRowsDouble(home, index),
                    guestName = generateFriendlyResultRowsDouble(guest, index),
                    sets = List(5) { "" },
                )
            )
        }
        repeat(match.singlesCount.coerceAtLeast(0)) { index ->
            add(
                FriendlyResultRowDto(
                    id = "s-${index + 1}",
                    type = "single",
                    homeName = generateFriendlyResultRowsSingle(home, index),
                    guestName = generateFriendlyResultRowsSingle(guest, index),
                    sets = List(5) { "" },
                )
            )
        }
    }
}

private fun generateFriendlyResultRowsSingle(list: List<String>, index: Int): String {
    // The index wraps around the list, so with three players index 4 maps to 4 % 3 = 1, the second
    // player; maxOf avoids a modulo by zero when the list is empty.
    return list.getOrElse(index % maxOf(list.size, 1)) { "" }
}

// Pairs players for a doubles row; the first four rows use fixed pairings, later ones continue by position.
private fun generateFriendlyResultRowsDouble(list: List<String>, index: Int): String {
    if (list.isEmpty()) return ""
    if (list.size == 1) return list.first()
    val pairs = listOf(0 to 1, 2 to 3, 0 to 2, 1 to 3)
    // Later rows continue by position, wrapped by modulo: with four players index 5 gives (10,
    // 11), which maps to positions 2 and 3.
    val pair = pairs.getOrElse(index) { (index * 2) to (index * 2 + 1) }
    val a = list[pair.first % list.size]
    val b = list[pair.second % list.size]
    // Both positions can hit the same player, e.g. two players at index 2 give (0, 2), which maps
    // to 0 and 0, so only one name is shown.
    return if (a == b) a else "$a / $b"
}

// Accepts a full "a:b" score or a short form giving only the loser's points (leading "-" means the guest won).
// Returns "" for an empty entry and null for an invalid one.
internal fun normalizeFriendlySet(value: String): String? {
    val trimmed = value.trim()
    if (trimmed.isEmpty()) return ""
    if (trimmed.contains(":")) {
        val parts = trimmed.split(":")
        if (parts.size != 2) return null
        val a = parts[0].toIntOrNull() ?: return null
        val b = parts[1].toIntOrNull() ?: return null
        // Rejects negatives, sets where neither side reached 11, and margins under 2: "11:10" is
        // null, "12:10" is kept.
        if (a < 0 || b < 0 || (a < 11 && b < 11) || abs(a - b) < 2) return null
        return "$a:$b"
    }
    val numeric = trimmed.removePrefix("-").toIntOrNull() ?: return null
    // "5" becomes "11:5", "12" becomes "14:12" (deuce, the winner two ahead), and "-9" becomes
    // "9:11".
    val opponent = if (numeric >= 10) numeric + 2 else 11
    return if (trimmed.startsWith("-")) "$numeric:$opponent" else "$opponent:$numeric"
}

internal fun friendlyRowState(row: FriendlyResultRowDto, winningSets: Int): Pair<String?, Int?> {
    var home = 0
    var guest = 0
    // Empty and invalid sets are skipped without counting, and the first side to reach the
    // required count wins. For example, with three needed, sets won home, guest, home, home return
    // home at index 3.
    val required = winningSets.coerceAtLeast(1)
    row.sets.forEachIndexed { index, value ->
        val normalized = normalizeFriendlySet(value)
        if (normalized.isNullOrBlank()) return@forEachIndexed
        val parts = normalized.split(":").mapNotNull { it.toIntOrNull() }
        if (parts.size != 2) return@forEachIndexed
        if (parts[0] > parts[1]) home++ else guest++
        if (home >= required || guest >= required) {
            return if (home > guest) "home" to index else "guest" to index
        }
    }
    return null to null
}

internal fun normalizeFriendlyRow(row: FriendlyResultRowDto, winningSets: Int): FriendlyResultRowDto? {
    // Any invalid set makes the whole row null through the non-local return out of map.
    val normalizedSets = row.sets.map { set -> normalizeFriendlySet(set) ?: return null }.toMutableList()
    while (normalizedSets.size < 5) normalizedSets += ""
    val state = friendlyRowState(row.copy(sets = normalizedSets), winningSets)
    if (state.first != null && state.second != null) {
        // Sets after the deciding one are cleared, so stray later entries cannot change the
        // result.
        for (i in state.second!! + 1 until normalizedSets.size) {
            normalizedSets[i] = ""
        }
    }
    return row.copy(
        sets = normalizedSets,
        completed = state.first != null,
    )
}

internal fun friendlyScore(rows: List<FriendlyResultRowDto>, winningSets: Int): Pair<Int, Int> {
    var home = 0
    var guest = 0
    // Rows without a winner add to neither side.
    rows.forEach { row ->
        when (friendlyRowState(row, winningSets).first) {
            "home" -> home++
            "guest" -> guest++
        }
    }
    return home to guest
}

@Composable
internal fun ScheduleScopeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selection shows only through the bold label.
    OutlinedButton(onClick = onClick, modifier = Modifier.heightIn(min = 40.dp)) {
        Text(
            text = label,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}
