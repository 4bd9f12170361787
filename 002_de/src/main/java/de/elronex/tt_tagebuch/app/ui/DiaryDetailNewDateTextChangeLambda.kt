package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Text change callback of the new date editor on the diary detail screen. */
class DiaryDetailNewDateTextChangeLambda(
    val state: MutableState<*>
) : (String) -> Unit {
    /**
     * Forwards every new date text edit, unfiltered, to the handler along with the bound state.
     */
    override fun invoke(text: String) = onDiaryDetailNewDateTextChange(state, text)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): DiaryDetailNewDateTextChangeLambda =
            DiaryDetailNewDateTextChangeLambda(state)
    }
}
