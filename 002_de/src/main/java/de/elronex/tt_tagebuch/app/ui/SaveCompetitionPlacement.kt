/*
 * Saves a placement for one competition/member row. It sends the participation to the server on
 * the IO dispatcher, then updates the local participation map. Any failure is shown through
 * onShowInfo. The map changes only after the server call returns without throwing.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveCompetitionPlacement(
    rowKey: String,
    participationMap: MutableMap<String, ParticipationState>,
    dependencies: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    wants: Boolean,
    registered: Boolean,
    participated: Boolean,
    placementDraft: MutableState<String>,
    onShowInfo: (String, String) -> Unit,
    tr: (String, String) -> String,
) {
    // rowKey must have the form "competitionId-memberId", split at the last hyphen, so "12-345"
    // gives cid 12 and mid 345. A non-numeric part throws NumberFormatException here, outside
    // runCatching, so the caller gets the exception.
    val cid = rowKey.substringBeforeLast('-').toInt()
    val mid = rowKey.substringAfterLast('-').toInt()
    runCatching {
        withContext(Dispatchers.IO) {
            upsertPlacementParticipation(
                dependencies = dependencies,
                clubId = clubId,
                tournamentId = tournamentId,
                cid = cid,
                mid = mid,
                wants = wants,
                registered = registered,
                participated = participated,
                placementDraft = placementDraft,
            )
        }
        // Keeps the row's other fields from the current entry and replaces only placement.
        val cur = getParticipation(participationMap, cid, mid)
        // Trims the same way as the request body, so local state matches what was sent: "  3 "
        // becomes "3", and a blank draft becomes null.
        val ps = placementDraft.value.trim().ifBlank { null }
        participationMap[rowKey] = cur.copy(placement = ps)
    }.onFailure { e ->
        onShowInfo(tr("common.error", "Fehler"), e.message ?: "")
    }
}
