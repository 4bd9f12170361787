/*
 * Builds, validates and scores the per-game result rows of a friendly match for the schedule
 * screen's result dialog. Rows come from the match's stored result details, or are generated from
 * the two participant lists. Each set entry is normalised by normalizeFriendlySet,
 * friendlyRowState finds a row's winner, and friendlyScore counts decided rows into match points.
 * saveFriendlyRow writes a normalised row back into the shared MutableState list before sending a
 * body whose score is recomputed from that same list. The composables supply row numbers and the
 * save and cancel buttons.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import kotlin.math.abs
import kotlin.math.max

@Composable
private fun FriendlyRowNumber(index: Int) {
    // The index is zero-based, so the first row is shown as 1.
    Text("${index + 1}")
}

// Normalises one result row, stores it in the dialog's rows and saves the match with the new score.
private fun saveFriendlyRow(
    row: FriendlyResultRowDto,
    friendlyDialogMatch: ScheduleMatchDto,
    saveFriendlyResult: (FriendlyMatchSaveBody) -> Unit,
    errorMessage: MutableState<String?>,
    friendlyResultRows: MutableState<List<FriendlyResultRowDto>>,
    index: Int,
    pair: Pair<Int, Int>,
) {
    // A null result means at least one set entry was invalid, and the stored rows are then left
    // unchanged.
    val normalized = normalizeFriendlyRow(row, friendlyDialogMatch.winningSets)
    if (normalized == null) {
        errorMessage.value = "Bitte gültige Sätze eingeben."
    } else {
        errorMessage.value = null
        // Assigning a new list gives the MutableState a new value, which in-place mutation of the
        // old list would not.
        val rows = friendlyResultRows.value.toMutableList()
        rows[index] = normalized
        friendlyResultRows.value = rows
        // The score overrides whatever friendlyResultBody puts in and is recomputed from the
        // updated rows: two rows won by home and one by guest give 2 and 1.
        saveFriendlyResult(
            friendlyResultBody(friendlyDialogMatch, pair, friendlyResultRows, false).copy(
                homeMatchPoints = friendlyScore(rows, friendlyDialogMatch.winningSets).first,
                guestMatchPoints = friendlyScore(rows, friendlyDialogMatch.winningSets).second,
                resultDetails = rows,
            ),
        )
    }
}

@Composable
private fun RowScope.FriendlySaveLabel(row: FriendlyResultRowDto) {
    // The completed flag shown here is the one set by normalizeFriendlyRow.
    Text(if (row.completed) "Gespeichert / abgeschlossen" else "Satz speichern")
}

@Composable
private fun FriendlySaveButton(
    saveFriendlyResult: (FriendlyMatchSaveBody) -> Unit,
    friendlyDialogMatch: ScheduleMatchDto,
    pair: Pair<Int, Int>,
    friendlyResultRows: MutableState<List<FriendlyResultRowDto>>,
) {
    TextButton(
        onClick = {
            saveFriendlyResult(
                friendlyResultBody(friendlyDialogMatch, pair, friendlyResultRows, true),
            )
        },
    ) {
        Text("Speichern")
    }
}

@Composable
private fun FriendlyCancelButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) {
        Text("Abbrechen")
    }
}

private fun FriendlyMatchSaveBody.toMatchLike(match: ScheduleMatchDto): ScheduleMatchDto {
    // Only score, completion and details come from the body; every other field keeps the match's
    // value.
    return match.copy(
        homeMatchPoints = homeMatchPoints,
        guestMatchPoints = guestMatchPoints,
        completed = isCompleted,
        resultDetails = resultDetails,
    )
}

internal fun participantLabel(
    participant: FriendlyParticipantDto,
    members: List<FriendlyMemberOption>,
): String {
    // A member is looked up by id, falling back to "Mitglied #<id>", or "#0" without an id. Other
    // participants show their non-blank name parts, which can leave an empty label.
    return if (participant.type == "member") {
        members.firstOrNull { participant.memberId != null && it.id == participant.memberId }?.name
            ?: "Mitglied #${participant.memberId ?: 0}"
    } else {
        listOf(participant.firstName, participant.lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }
}

private fun buildFriendlyResultRows(match: ScheduleMatchDto, members: List<FriendlyMemberOption>): List<FriendlyResultRowDto> {
    val serverDetails = match.resultDetails
    val generatedRows = generateFriendlyResultRows(match, members)
    // With no stored details, the dialog starts from generated rows.
    if (serverDetails.isEmpty()) return generatedRows
    // Stored rows keep their order. Blank names are filled from the generated row at the same
    // index, and sets are padded or cut to exactly five.
    return serverDetails.mapIndexed { index, row ->
        row.copy(
            homeName = row.homeName.ifBlank { generatedRows.getOrNull(index)?.homeName.orEmpty() },
            guestName = row.guestName.ifBlank { generatedRows.getOrNull(index)?.guestName.orEmpty() },
            sets = List(5) { setIndex -> row.sets.getOrNull(setIndex).orEmpty() },
        )
    }
}

private fun generateFriendlyResultRows(match: ScheduleMatchDto, members: List<FriendlyMemberOption>): List<FriendlyResultRowDto> {
    fun single(players: List<String>, index: Int): String {
        // Cycles through players by index; max(..., 1) avoids a modulo by zero, and an empty list
        // yields "".
        return players.getOrElse(index % max(players.size, 1)) { "" }
    }

    // Pairs players for a double: fixed pairings for the first four doubles, consecutive players after that.
    fun double(players: List<String>, index: Int): String {
        if (players.isEmpty()) return ""
        if (players.size == 1) return players.first()
        val synthetic = listOf(
            0 to 1,
            2 to 3,
            0 to 2,
            1 to 3,
        )
        // Past the fourth double, index 4 picks players 8 and 9, which with four players wrap to 0
        // and 1.
        val pair = if (index in synthetic.indices) {
            synthetic[index]
        } else {
            val start = index * 2
            start to (start + 1)
        }
        val home = players[pair.first % players.size]
        val guest = players[pair.second % players.size]
        // With two players, double 3 maps pair 0 to 2 onto the same player, who is then shown
        // once.
        return if (home == guest) home else "$home / $guest"
    }

    // Blank labels are dropped so they take no slot in the rotation.
    val homePlayers = match.homeParticipants
        .map { participantLabel(it, members) }
        .filter { it.isNotBlank() }
    val guestPlayers = match.guestParticipants
        .map { participantLabel(it, members) }
        .filter { it.isNotBlank() }

    val rows = mutableListOf<FriendlyResultRowDto>()

    // Doubles come first, keyed d-1, d-2 and so on, then singles keyed s-1 onward. Negative counts
    // act as zero.
    repeat(match.doublesCount.coerceAtLeast(0)) { index ->
        rows += FriendlyResultRowDto(
            key = "d-${index + 1}",
            type = "double",
            homeName = double(homePlayers, index),
            guestName = double(guestPlayers, index),
            sets = List(5) { "" },
        )
    }

    repeat(match.singlesCount.coerceAtLeast(0)) { index ->
        rows += FriendlyResultRowDto(
            key = "s-${index + 1}",
            type = "single",
            homeName = single(homePlayers, index),
            guestName = single(guestPlayers, index),
            sets = List(5) { "" },
        )
    }

    return rows.toList()
}

// Returns "" for an empty entry and null for an invalid one. A bare number gives the loser's points;
// a leading "-" marks a set won by the guest.
private fun normalizeFriendlySet(value: String): String? {
    val trimmed = value.trim()
    // An empty string marks an unplayed set and is not an error.
    if (trimmed.isBlank()) return ""
    if (":" in trimmed) {
        val parts = trimmed.split(":")
        if (parts.size != 2) return null
        val home = parts[0].toIntOrNull() ?: return null
        val guest = parts[1].toIntOrNull() ?: return null
        if (home < 0 || guest < 0) return null
        // The winner must reach 11 and lead by 2, so "11:9" passes while "10:8" and "12:11" give
        // null.
        if (home < 11 && guest < 11) return null
        if (abs(home - guest) < 2) return null
        return "$home:$guest"
    }

    val single = trimmed.removePrefix("-").toIntOrNull() ?: return null
    // The partner score is what would have won: "7" gives "11:7", "-7" gives "7:11", and "12"
    // gives "14:12".
    val partner = if (single >= 10) single + 2 else 11
    return if (trimmed.startsWith("-")) {
        "$single:$partner"
    } else {
        "$partner:$single"
    }
}

// Returns the row's winner ("home" or "guest") and the index of the deciding set, or nulls while undecided.
internal fun friendlyRowState(row: FriendlyResultRowDto, winningSets: Int): Pair<String?, Int?> {
    // A winningSets value below 1 is treated as 1.
    val needed = winningSets.coerceAtLeast(1)
    var homeSets = 0
    var guestSets = 0

    row.sets.forEachIndexed { index, setValue ->
        val normalized = normalizeFriendlySet(setValue)
        // Blank and invalid entries are not counted, though the set index still advances.
        if (normalized.isNullOrBlank()) return@forEachIndexed
        val parts = normalized.split(":").mapNotNull { it.toIntOrNull() }
        if (parts.size != 2) return@forEachIndexed
        if (parts[0] > parts[1]) homeSets++ else guestSets++
        if (homeSets >= needed || guestSets >= needed) {
            // Returns at the first set where a side reaches the needed count. With three needed
            // and sets 11:5, 5:11, 11:9, 11:7, home wins at index 3, and later sets are ignored.
            return (if (homeSets > guestSets) "home" else "guest") to index
        }
    }

    return null to null
}

private fun normalizeFriendlyRow(row: FriendlyResultRowDto, winningSets: Int): FriendlyResultRowDto? {
    // The return inside map leaves the whole function, so any invalid entry rejects the row.
    val sets = row.sets.map { normalizeFriendlySet(it) ?: return null }.toMutableList()
    while (sets.size < 5) sets += ""
    val state = friendlyRowState(row.copy(sets = sets), winningSets)
    val completedAt = state.second
    if (state.first != null && completedAt != null) {
        // Entries after the deciding set are cleared, so a finished row keeps no extra sets.
        for (index in (completedAt + 1) until sets.size) {
            sets[index] = ""
        }
    }
    return row.copy(
        sets = sets,
        completed = state.first != null,
    )
}

private fun friendlyScore(rows: List<FriendlyResultRowDto>, winningSets: Int): Pair<Int, Int> {
    var home = 0
    var guest = 0
    // Rows with no winner yet count for neither side.
    rows.forEach { row ->
        when (friendlyRowState(row, winningSets).first) {
            "home" -> home++
            "guest" -> guest++
        }
    }
    return home to guest
}
