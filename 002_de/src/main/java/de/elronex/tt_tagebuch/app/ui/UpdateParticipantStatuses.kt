/*
 * Runs one status action on each participant row for the selected tournament, one request at a
 * time on the IO dispatcher, and writes each successful status into the participation map under
 * the row key. An exception on a row only adds its member and competition name to a failure list,
 * so later rows still run. The result is then shown by setting the info dialog states.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateParticipantStatuses(
    rows: List<ParticipantTableRow>,
    tr: (String, String) -> String,
    selectedTournamentId: MutableState<Int?>,
    participationMap: SnapshotStateMap<String, ParticipationState>,
    dependencies: AppDependencies,
    clubId: Int,
    act: String,
    infoTitle: MutableState<String>,
    infoMessage: MutableState<String>,
    showInfoDialog: MutableState<Boolean>
) {
    // With no tournament selected, nothing is sent and no dialog is shown.
    val tournamentIdForBatch = selectedTournamentId.value ?: return
    var updated = 0
    val failures = mutableListOf<String>()
    rows.forEach { row ->
        runCatching {
            // Row keys have the form "<competitionId>-<memberId>" (participationKey)
            val (competitionIdStr, memberIdStr) = row.key.split("-")
            val memberId = memberIdStr.toInt()
            val competitionId = competitionIdStr.toInt()
            val response = withContext(Dispatchers.IO) {
                requestParticipantStatus(
                    dependencies,
                    clubId,
                    tournamentIdForBatch,
                    competitionId,
                    memberId,
                    act
                )
            }
            // A reply that is unsuccessful or has no status counts neither as updated nor as a
            // failure.
            response.status?.takeIf { response.success }?.let { status ->
                participationMap[row.key] = ParticipationState(
                    wants = status.wants,
                    registered = status.registered,
                    participated = status.participated,
                    placement = status.placement
                )
                updated++
            }
        }.onFailure {
            failures += "${row.memberName} / ${row.competitionName}"
        }
    }
    // Example: five rows where two throw and three are applied give "3 / 5" followed by the two
    // names.
    if (failures.isNotEmpty()) {
        showInfo(
            infoTitle,
            infoMessage,
            showInfoDialog,
            tr("officialTournaments.batchPartial", "Teilweise erfolgreich"),
            "$updated / ${rows.size}\n${failures.joinToString("\n")}"
        )
    } else {
        showInfo(
            infoTitle,
            infoMessage,
            showInfoDialog,
            tr("common.success", "Erfolg"),
            tr("officialTournaments.batchDone", "{n} Einträge aktualisiert.")
                .replace("{n}", updated.toString())
        )
    }
}
