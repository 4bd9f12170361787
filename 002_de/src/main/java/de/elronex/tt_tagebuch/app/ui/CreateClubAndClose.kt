/*
 * Creates a club named initialText, then clears the input text and hides the view; if createClub
 * throws, both states stay unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun createClubAndClose(
    dependencies: AppDependencies,
    initialText: String,
    value: MutableState<String>,
    visibleState: MutableState<Boolean>,
) {
    dependencies.clubManager.createClub(initialText)
    value.value = ""
    visibleState.value = false
}
