package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/**
 * Callback of the diary detail screen; forwards to [diaryDetailClear].
 */
internal class DiaryDetailClearLambda(private val form: MutableState<DiaryFormState>) : () -> Unit {
    override fun invoke() {
        // Acts on the shared form state object, not on a copy of its value.
        diaryDetailClear(form = form)
    }
}
