/*
 * Adds free-form text to a diary date and reloads the date's free-form list into Compose state,
 * holding a busy flag meanwhile.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity

internal suspend fun addFreeformActivity(
    dependencies: AppDependencies,
    entry: DiaryDate,
    text: String,
    freeformBusy: MutableState<Boolean>,
    newFreeformDescription: MutableState<String>,
    freeformActivities: MutableState<List<DiaryFreeformActivity>>,
) {
    freeformBusy.value = true
    try {
        dependencies.diaryManager.addFreeformActivity(entry.id, text)
        // Reached only if the add succeeds, so a failure keeps the typed text; exceptions still
        // reach the caller after finally clears busy.
        newFreeformDescription.value = ""
        freeformActivities.value = dependencies.diaryManager.listFreeformActivities(entry.id)
    } finally {
        freeformBusy.value = false
    }
}
