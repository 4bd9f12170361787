package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Dismiss action of the menu on the diary detail screen. */
class DiaryDetailDismissLambda(
    val state: MutableState<*>
) : () -> Unit {
    /**
     * Every call closes the menu through the same state bound at construction.
     */
    override fun invoke() = dismissDiaryDetailMenu(state)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): DiaryDetailDismissLambda = DiaryDetailDismissLambda(state)
    }
}
