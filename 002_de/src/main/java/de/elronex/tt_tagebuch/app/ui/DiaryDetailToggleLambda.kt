package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/**
 * Callback of the diary detail screen; forwards to [diaryDetailToggle].
 */
internal class DiaryDetailToggleLambda(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Holds the state object itself, so each call acts on its current value.
        diaryDetailToggle(state = state)
    }
}
