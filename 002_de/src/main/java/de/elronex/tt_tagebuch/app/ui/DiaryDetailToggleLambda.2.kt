package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Parameterless action of the diary detail screen that works on one state. */
class DiaryDetailToggleLambda(
    val state: MutableState<*>
) : () -> Unit {
    /**
     * Takes no arguments. Every call acts on the one state bound at construction.
     */
    override fun invoke() = toggleDiaryDetailState(state)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): DiaryDetailToggleLambda = DiaryDetailToggleLambda(state)
    }
}
