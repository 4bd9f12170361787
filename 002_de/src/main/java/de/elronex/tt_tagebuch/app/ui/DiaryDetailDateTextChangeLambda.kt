package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Text change callback of the date editor on the diary detail screen. */
class DiaryDetailDateTextChangeLambda(
    val state: MutableState<*>
) : (String) -> Unit {
    /**
     * Forwards every date text edit, unfiltered, to the handler along with the bound state.
     */
    override fun invoke(text: String) = onDiaryDetailDateTextChange(state, text)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): DiaryDetailDateTextChangeLambda = DiaryDetailDateTextChangeLambda(state)
    }
}
