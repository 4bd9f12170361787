/*
 * Saves a training cancellation from form state: it trims the start, end and reason fields, sends
 * an upsert for the club, then clears the fields and increments the generation counter, with the
 * busy flag raised for the whole call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationUpsertBody

internal suspend fun saveTrainingCancellation(
    deps: de.elronex.tt_tagebuch.app.AppDependencies,
    clubId: Int,
    cancelStart: MutableState<String>,
    cancelEnd: MutableState<String>,
    cancelReason: MutableState<String>,
    cancelBusy: MutableState<Boolean>,
    dataGeneration: MutableIntState
) {
    cancelBusy.value = true
    runCatching {
        val startIso = cancelStart.value.trim()
        // A blank end falls back to the start, giving a single-day range.
        val endIso = cancelEnd.value.trim().ifBlank { startIso }
        // take(10) keeps only the first ten characters, the date part of an ISO timestamp.
        deps.trainingCancellationApi.upsert(
            clubId,
            TrainingCancellationUpsertBody(
                startDate = startIso.take(10),
                endDate = endIso.take(10),
                reason = cancelReason.value.trim().ifBlank { null }
            )
        )
        // Fields are cleared only after a successful upsert, so a failed save keeps the input.
        cancelStart.value = ""
        cancelEnd.value = ""
        cancelReason.value = ""
        dataGeneration.intValue++
    }
    // This line sits outside runCatching, so the busy flag is reset after success and after
    // failure.
    cancelBusy.value = false
}
