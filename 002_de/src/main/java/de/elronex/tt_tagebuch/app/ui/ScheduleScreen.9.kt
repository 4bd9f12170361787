/*
 * Keeps three lists of player ids for a scheduled match and saves them. Each toggle builds a new
 * list from the current state and writes it back, so checking an id leaves it in the list only
 * once. The save button starts a coroutine that sets the saving flag and sends all three lists to
 * the schedule manager. On success it clears the selected match; on failure it stores an error
 * text. Both buttons read the same saving flag, so neither can be pressed while a save is running.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Toggles for the ready, planned and played id lists and the save and cancel buttons of the
// schedule match dialog.
internal fun readyIdChanged(id: Int, readyIds: MutableState<List<Int>>, checked: Boolean) {
    val cur = getReadyIds(readyIds)
    // For example, with cur [3,5], checking 5 gives [3,5,5].distinct() = [3,5], and unchecking 5
    // gives [3].
    val next = if (checked) (cur + id).distinct() else cur.filter { it != id }
    setReadyIds(readyIds, next)
}

internal fun plannedIdChanged(id: Int, plannedIds: MutableState<List<Int>>, checked: Boolean) {
    val cur = getPlannedIds(plannedIds)
    // Uses the same add-or-remove rule as the ready ids.
    val next = if (checked) (cur + id).distinct() else cur.filter { it != id }
    setPlannedIds(plannedIds, next)
}

internal fun playedIdChanged(id: Int, playedIds: MutableState<List<Int>>, checked: Boolean) {
    val cur = getPlayedIds(playedIds)
    val next = if (checked) (cur + id).distinct() else cur.filter { it != id }
    setPlayedIds(playedIds, next)
}

@Composable
internal fun saveButton(
    scope: kotlinx.coroutines.CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    m: ScheduleMatchDto,
    languageCode: String,
    playerSaving: MutableState<Boolean>,
    playerError: MutableState<String?>,
    readyIds: MutableState<List<Int>>,
    plannedIds: MutableState<List<Int>>,
    playedIds: MutableState<List<Int>>,
    playerMatch: MutableState<ScheduleMatchDto?>,
) {
    TextButton(
        onClick = {
            scope.launch {
            // The flag is set before the request so that both buttons are disabled at once, which
            // blocks a second save or a cancel.
            setPlayerSaving(playerSaving, true)
            setPlayerError(playerError, null)
            // Any exception from the request goes to onFailure, where the message, or the
            // throwable's text if there is no message, becomes the error.
            runCatching {
                val r = getReadyIds(readyIds)
                val p = getPlannedIds(plannedIds)
                val y = getPlayedIds(playedIds)
                dependencies.scheduleManager.updateMatchPlayers(
                    clubId,
                    m.id,
                    ready = r,
                    planned = p,
                    played = y,
                )
            }.fold(
                onSuccess = {
                    setPlayerMatch(playerMatch, null)
                },
                onFailure = {
                    setPlayerError(playerError, it.message ?: it.toString())
                },
            )
            // This runs after either outcome, so the buttons are enabled again even when the save
            // failed.
            setPlayerSaving(playerSaving, false)
            }
        },
        enabled = !getPlayerSaving(playerSaving),
    ) {
        Text(scheduleScreenTr(languageCode, "common.save", "Speichern"))
    }
}

@Composable
internal fun cancelButton(
    playerSaving: MutableState<Boolean>,
    playerMatch: MutableState<ScheduleMatchDto?>,
    languageCode: String,
) {
    TextButton(
        onClick = { setPlayerMatch(playerMatch, null) },
        enabled = !getPlayerSaving(playerSaving),
    ) {
        Text(scheduleScreenTr(languageCode, "common.cancel", "Abbrechen"))
    }
}
