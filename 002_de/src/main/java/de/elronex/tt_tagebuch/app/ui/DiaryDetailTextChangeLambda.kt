package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Text change callback of the diary detail screen, bound to one state. */
class DiaryDetailTextChangeLambda(
    val state: MutableState<*>
) : (String) -> Unit {
    /**
     * Each edit is forwarded together with the state bound at construction. An instance never
     * switches to another state.
     */
    override fun invoke(text: String) = onDiaryDetailTextChange(state, text)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): DiaryDetailTextChangeLambda = DiaryDetailTextChangeLambda(state)
    }
}
