/*
 * Sends the edited lineup assignments to the server off the main thread and replaces the shown
 * lineup rows with the rows the server returns, using Compose state for the busy flag and the
 * error message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamLineupRowDto
import de.elronex.tt_tagebuch.shared.api.models.TeamLineupAssignmentItem

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.saveLineup(
    savingLineup: MutableState<Boolean>,
    dependencies: AppDependencies,
    assignments: List<TeamLineupAssignmentItem>,
    team: MutableState<ClubTeamDto?>,
    lineupHalf: MutableState<String>,
    lineupRows: MutableState<List<ClubTeamLineupRowDto>>,
    info: MutableState<String?>,
) {
    savingLineup.value = true
    // A failure, including a null team, leaves lineupRows unchanged and puts the error message
    // into info.
    runCatching {
        val rows =
            withContext(Dispatchers.IO) {
                sendLineupUpdate(
                    dependencies = dependencies,
                    assignments = assignments,
                    team = team.value,
                    lineupHalf = lineupHalf.value,
                )
            }
        lineupRows.value = rows
    }.onFailure { e ->
        if (e is CancellationException) throw e
        info.value = e.message
    }
    savingLineup.value = false
}
