/*
 * Saves one participant row's placement. It parses the row key into two ids and sends the current
 * participation flags with the placement draft on the IO dispatcher. It then writes the new
 * placement into the local map, so the row reflects what was sent.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runParticipantSave(
    row: ParticipantTableRow,
    participationMap: MutableMap<String, ParticipationState>,
    dependencies: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    placementDraft: MutableState<String>,
    onShowInfo: (title: String, message: String) -> Unit,
    tr: (key: String, fallback: String) -> String
) {
    // Row keys have the form "<cid>-<mid>".
    val parts = row.key.split("-")
    // For key "12-34" the split gives ["12","34"], so cid is 12 and mid is 34. A non-numeric part
    // throws here, before runCatching, so the caller receives that exception.
    val cid = parts[0].toInt()
    val mid = parts[1].toInt()
    val cur = getParticipation(participationMap, cid, mid)
    runCatching {
        withContext(Dispatchers.IO) {
            sendParticipationUpsert(dependencies, clubId, tournamentId, cid, mid, cur, placementDraft)
        }
        // This line runs only if the request did not throw. The map then stores the same trimmed
        // placement that was sent, with a blank draft kept as null.
        participationMap[row.key] = cur.copy(
            placement = placementDraft.value.trim().ifBlank { null }
        )
    }.onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
}
