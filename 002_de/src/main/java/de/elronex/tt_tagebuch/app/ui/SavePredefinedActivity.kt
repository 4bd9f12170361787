/*
 * Saves a predefined activity from form state: it marks the form busy, clears the previous error,
 * builds an upsert body from the field values, then creates or updates through the API and calls
 * onSaved on success.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.PredefinedActivitiesApi
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityUpsertBody
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.savePredefinedActivity(
    busy: MutableState<Boolean>,
    err: MutableState<String?>,
    duration: MutableState<String>,
    name: MutableState<String>,
    code: MutableState<String>,
    description: MutableState<String>,
    durationText: MutableState<String>,
    exclude: MutableState<Boolean>,
    isNew: Boolean,
    api: PredefinedActivitiesApi,
    initial: PredefinedActivityDto?,
    onSaved: () -> Unit,
) {
    busy.value = true
    err.value = null
    // A non-numeric or empty duration, such as "1h" or "", becomes null instead of throwing.
    val dur = duration.value.toIntOrNull()
    // Optional text fields are trimmed, and blank ones are sent as null.
    val body = PredefinedActivityUpsertBody(
        name = name.value.trim(),
        code = code.value.trim().ifBlank { null },
        description = description.value.trim().ifBlank { null },
        duration = dur,
        durationText = durationText.value.trim().ifBlank { null },
        excludeFromStats = exclude.value,
    )
    // A failure in onSaved is reported the same way as a failed request.
    runCatching {
        // When isNew is false, initial must be non-null; otherwise !! throws and that message
        // lands in err.
        if (isNew) api.create(body) else api.update(initial!!.id, body)
        onSaved()
    }.onFailure { err.value = it.message }
    // Runs after either outcome because runCatching stops exceptions from skipping it.
    busy.value = false
}
