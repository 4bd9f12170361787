/*
 * Deletes one club training cancellation by id, then increments the shared generation counter.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState

internal suspend fun deleteTrainingCancellation(
    deps: de.elronex.tt_tagebuch.app.AppDependencies,
    clubId: Int,
    id: Int,
    dataGeneration: MutableIntState
) {
    // Errors are swallowed, and the counter only changes if delete returns normally.
    runCatching {
        deps.trainingCancellationApi.delete(clubId, id)
        dataGeneration.intValue++
    }
}
