package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** Menu content of the diary detail screen, bound to one state. */
class DiaryDetailMenuContentLambda(
    val state: MutableState<*>
) : (Composer, Int) -> Unit {
    /**
     * The composer and change flags pass through unchanged after the bound state.
     */
    override fun invoke(composer: Composer, changed: Int) = DiaryDetailMenuContent(state, composer, changed)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): DiaryDetailMenuContentLambda = DiaryDetailMenuContentLambda(state)
    }
}
