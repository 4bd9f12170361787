package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.TournamentsApi
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto

/**
 * Replaces one set's result on the server: deletes the edited set and all
 * later sets, writes the new result for the edited set and re-adds the
 * later sets after it.
 */
internal suspend fun saveMatchSetResults(
    matches: List<TournamentMatchDto>,
    setToEdit: Int,
    api: TournamentsApi,
    clubId: Int,
    tournamentId: Int,
    matchIdToEdit: Int,
    normalized: String,
) {
    // If the match is not in the list, there is no tail: only the edited set is deleted and
    // written.
    val match = matches.firstOrNull { it.id == matchIdToEdit }
    val existing = match?.tournamentResults ?: emptyList()
    val existingSorted = existing.sortedBy { it.set }
    val idx = setToEdit
    // The delete loop below takes the result count as the highest set number.
    val tail = existingSorted.filter { it.set > idx }
        .map { it.pointsPlayer1 to it.pointsPlayer2 }

    // Delete everything from the end down to the set after the target index.
    for (s in existingSorted.size downTo idx + 1) {
        api.deleteMatchResult(
            de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteMatchResultBody(
                clubId = clubId,
                tournamentId = tournamentId,
                matchId = matchIdToEdit,
                set = s
            )
        )
    }

    // Delete the target set itself.
    api.deleteMatchResult(
        de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteMatchResultBody(
            clubId = clubId,
            tournamentId = tournamentId,
            matchId = matchIdToEdit,
            set = idx
        )
    )

    // Append updated set at target index.
    api.addMatchResult(
        de.elronex.tt_tagebuch.shared.api.models.TournamentAddMatchResultBody(
            clubId = clubId,
            tournamentId = tournamentId,
            matchId = matchIdToEdit,
            set = idx,
            result = normalized
        )
    )

    // Re-append the tail sets after the edited set.
    var writeIndex = idx + 1
    // For example, with sets 1–4 stored and set 2 edited, sets 4, 3 and 2 are deleted. The new
    // result is written as set 2, then the old sets 3 and 4 are written again as 3 and 4.
    for ((p1, p2) in tail) {
        // Missing points become 0, and negative points are written as their absolute value.
        api.addMatchResult(
            de.elronex.tt_tagebuch.shared.api.models.TournamentAddMatchResultBody(
                clubId = clubId,
                tournamentId = tournamentId,
                matchId = matchIdToEdit,
                set = writeIndex,
                result = "${kotlin.math.abs(p1 ?: 0)}:${kotlin.math.abs(p2 ?: 0)}"
            )
        )
        writeIndex += 1
    }
}
