/*
 * Validates the standard-tournament form and then hands creation to createStandardTournament in a
 * background coroutine.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.launch

/** Save button of the standard-tournament form: needs a date, then creates the tournament in the background. */
internal fun submitTournament(
    tr: (String, String) -> String,
    dependencies: AppDependencies,
    dateState: MutableState<String>,
    errorState: MutableState<String?>,
    busyState: MutableState<Boolean>,
    onCreated: (Int) -> Unit,
    clubId: Int,
    allowsExternal: Boolean,
    nameState: MutableState<String>,
    weeksState: MutableState<String>,
) {
    // A blank date stops here with an error message; nothing is launched and the busy flag is left
    // unchanged.
    if (dateState.value.isBlank()) {
        errorState.value = tr("tournaments.pleaseEnterDate", "Bitte Datum eingeben")
        return
    }
    // The busy flag is set and the old error cleared before launching, so the form reflects the
    // pending save at once.
    busyState.value = true
    errorState.value = null
    // The coroutine runs in dependencies.applicationScope rather than in a scope passed in by the
    // caller.
    dependencies.applicationScope.launch {
        createStandardTournament(dependencies, clubId, allowsExternal, nameState, dateState, weeksState, errorState, busyState, onCreated)
    }
}
