/*
 * Applies one status action to a participant row. It sends the action on the IO dispatcher and
 * replaces the row's map entry with the status the response carries. A thrown error is shown as an
 * info message whose title comes from the translation callback.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runParticipantStatus(
    rowKey: String,
    participationMap: MutableMap<String, ParticipationState>,
    dependencies: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    action: String,
    onShowInfo: (title: String, message: String) -> Unit,
    tr: (key: String, fallback: String) -> String
) {
    // Splitting at the last hyphen turns "12-34" into cid 12 and mid 34. A non-numeric part throws
    // before runCatching and is not turned into a message.
    val cid = rowKey.substringBeforeLast('-').toInt()
    val mid = rowKey.substringAfterLast('-').toInt()
    runCatching {
        val response = withContext(Dispatchers.IO) {
            sendParticipantStatus(dependencies, clubId, tournamentId, cid, mid, action)
        }
        val status = response.status
        // The entry changes only when the response reports success and includes a status.
        // Otherwise the map keeps its old value and no message is shown.
        if (response.success && status != null) {
            participationMap[rowKey] = ParticipationState(
                wants = status.wants,
                registered = status.registered,
                participated = status.participated,
                placement = status.placement
            )
        }
    }.onFailure { onShowInfo(tr("common.error", "Fehler"), it.message.orEmpty()) }
}
