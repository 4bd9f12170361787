/*
 * Sends the ready, planned and played player id lists for one match, and tracks progress and
 * errors in the given states.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

internal suspend fun savePlayerSelection(
    dependencies: AppDependencies,
    clubId: Int,
    match: ScheduleMatchDto,
    readyIds: MutableState<List<Int>>,
    plannedIds: MutableState<List<Int>>,
    playedIds: MutableState<List<Int>>,
    playerSaving: MutableState<Boolean>,
    playerError: MutableState<String?>,
    playerMatch: MutableState<ScheduleMatchDto?>,
    languageCode: String,
) {
    // The saving flag goes up and any earlier error is cleared before the call.
    playerSaving.value = true
    playerError.value = null
    try {
        dependencies.scheduleManager.updateMatchPlayers(
            clubId = clubId,
            matchId = match.id,
            ready = readyIds.value,
            planned = plannedIds.value,
            played = playedIds.value,
        )
        // This is reached only on success; on failure playerMatch keeps its match.
        playerMatch.value = null
    } catch (t: Throwable) {
        // The exception message is shown; a null message falls back to the translated text.
        playerError.value = t.message
            ?: scheduleScreenTr(languageCode, "schedule.errorSavingPlayerSelection", "Speichern fehlgeschlagen")
    }
    playerSaving.value = false
}
