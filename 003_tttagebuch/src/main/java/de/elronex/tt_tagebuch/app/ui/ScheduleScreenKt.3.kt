/*
 * Keeps the id selections and the save and cancel buttons for editing a schedule match. The
 * checkbox handlers build a new list and assign it to the MutableState, so each change is a new
 * value. Save starts saveScheduleMatch in the given coroutine scope with every edit state. Both
 * buttons stay disabled while saving is true, and cancel sets editingMatch to null.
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

// Adds the id to the selection when checked, removes every occurrence of it otherwise.
fun onSelectionCheckedChange(id: Int, selection: MutableState<List<Int>>, checked: Boolean) {
    // distinct() keeps one copy of each id, in first-seen order: [3, 5] checked with 5 stays [3,
    // 5], and checked with 7 becomes [3, 5, 7].
    selection.value = if (checked) {
        (selection.value + id).distinct()
    } else {
        // Unchecking an id that is not in the list gives an equal list, e.g. [3, 5] unchecked with
        // 7 stays [3, 5].
        selection.value.filter { it != id }
    }
}

// Adds the id to the override selection when checked, removes every occurrence of it otherwise.
fun onOverrideSelectionCheckedChange(id: Int, selection: MutableState<List<Int>>, checked: Boolean) {
    selection.value = if (checked) {
        (selection.value + id).distinct()
    } else {
        selection.value.filter { it != id }
    }
}

@Composable
fun ScheduleSaveButton(
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    match: ScheduleMatchDto,
    localTag: String,
    saving: MutableState<Boolean>,
    editingMatch: MutableState<ScheduleMatchDto?>,
    playerPool: MutableState<List<Int>>,
    editOverrideSet: MutableState<List<Int>>,
    editWinner: MutableState<Boolean>,
    editSibets: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            scope.launch {
                // The click changes no state itself and passes every edit state on to
                // saveScheduleMatch.
                saveScheduleMatch(
                    saving = saving,
                    editingMatch = editingMatch,
                    dependencies = dependencies,
                    clubId = clubId,
                    match = match,
                    playerPool = playerPool,
                    editOverrideSet = editOverrideSet,
                    editWinner = editWinner,
                    editSibets = editSibets,
                    localTag = localTag
                )
            }
        },
        enabled = !saving.value
    ) {
        Text(tr(localTag, "common.save", "Speichern"))
    }
}

@Composable
fun ScheduleCancelButton(
    saving: MutableState<Boolean>,
    editingMatch: MutableState<ScheduleMatchDto?>,
    localTag: String
) {
    // Clearing editingMatch drops the edits without saving, and the button cannot be pressed while
    // a save runs.
    TextButton(onClick = { editingMatch.value = null }, enabled = !saving.value) {
        Text(tr(localTag, "common.cancel", "Abbrechen"))
    }
}
